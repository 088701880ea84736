/*
 * Holds one delivery route: gateway, long code, keyword with their two check flags, operator,
 * province and further IDs from the route configuration. Each getter replaces a null field with a
 * default and stores it, so getters never return null. The defaults are 0 for numbers, "" for
 * strings and 1 for province. toString reads the fields directly and shows null for any field that
 * no getter has filled yet.
 */
package com.altaza.moprocess.router;

import java.io.Serializable;

public class DeliverRouterEntity implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private Integer gatewayID;
	private String longCode;
	private String keyWord;
	/**
	 * Check flag value 1 means exact matching of the long code or keyword, and any other value
	 * means prefix matching; the comparator also sums the two flags.
	 */
	private Integer lcCheckFlag;
	private Integer kwCheckFlag;
	private Short coagentID;
	private Integer operatorID;
	private Integer provinceID;
	private Short serviceCodeID;
	private Integer productID;
	private Integer messageType;
	private Integer orderID;


	/**
	 * Getters write the default back into the field, so calling one changes what toString and
	 * serialization later see.
	 */
	public Short getCoagentID() {
		if (coagentID == null) {
			coagentID = 0;
		}
		return coagentID;
	}
	public Integer getGatewayID() {
		if (gatewayID == null) {
			gatewayID = 0;
		}
		return gatewayID;
	}
	public String getKeyWord() {
		if (keyWord == null) {
			keyWord = "";
		}
		return keyWord;
	}
	public Integer getKwCheckFlag() {
		if (kwCheckFlag == null) {
			kwCheckFlag = 0;
		}
		return kwCheckFlag;
	}
	public Integer getLcCheckFlag() {
		if (lcCheckFlag == null) {
			lcCheckFlag = 0;
		}
		return lcCheckFlag;
	}
	public String getLongCode() {
		if (longCode == null) {
			longCode = "";
		}
		return longCode;
	}
	public Integer getOperatorID() {
		if (operatorID == null) {
			operatorID = 0;
		}
		return operatorID;
	}
	/**
	 * Province defaults to 1, not 0. The static comparator accepts province 0 or 1 for any
	 * operator, so a route without a province passes that check for every message.
	 */
	public Integer getProvinceID() {
		if (provinceID == null) {
			provinceID = 1;
		}
		return provinceID;
	}
	public Integer getMessageType() {
		if (messageType == null) {
			messageType = 0;
		}
		return messageType;
	}
	public Integer getOrderID() {
		if (orderID == null) {
			orderID = 0;
		}
		return orderID;
	}
	public void setCoagentID(Short coagentID) {
		this.coagentID = coagentID;
	}
	public void setGatewayID(Integer gatewayID) {
		this.gatewayID = gatewayID;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public void setKwCheckFlag(Integer kwCheckFlag) {
		this.kwCheckFlag = kwCheckFlag;
	}
	public void setLcCheckFlag(Integer lcCheckFlag) {
		this.lcCheckFlag = lcCheckFlag;
	}
	public void setLongCode(String longCode) {
		this.longCode = longCode;
	}
	public void setOperatorID(Integer operatorID) {
		this.operatorID = operatorID;
	}
	public void setProvinceID(Integer provinceID) {
		this.provinceID = provinceID;
	}
	public void setMessageType(Integer messageType) {
		this.messageType = messageType;
	}
	public void setOrderID(Integer orderID) {
		this.orderID = orderID;
	}
	
	public Integer getProductID() {
		if (productID == null) {
			productID = 0;
		}
		return productID;
	}
	
	public void setProductID(Integer productID) {
		this.productID = productID;
	}
	
	public Short getServiceCodeID() {
		if (serviceCodeID == null) {
			serviceCodeID = 0;
		}
		return serviceCodeID;
	}
	
	public void setServiceCodeID(Short serviceCodeID) {
		this.serviceCodeID = serviceCodeID;
	}
	
	@Override
	public String toString() {
		// Appends the fields directly and skips the getters, so printing never fills in defaults;
		// orderID is not printed.
		StringBuffer sb = new StringBuffer();
		sb.append("gatewayID : ").append(gatewayID).append("\t");
		sb.append("longCode : ").append(longCode).append("\t");
		sb.append("lcCheckFlag : ").append(lcCheckFlag).append("\t");
		sb.append("keyWord : ").append(keyWord).append("\t");
		sb.append("kwCheckFlag : ").append(kwCheckFlag).append("\t");
		sb.append("coagentID : ").append(coagentID).append("\t");
		sb.append("operatorID : ").append(operatorID).append("\t");
		sb.append("provinceID : ").append(provinceID).append("\t");
		sb.append("messageType : ").append(messageType).append("\t");
		sb.append("serviceCodeID : ").append(serviceCodeID).append("\t");
		sb.append("productID : ").append(productID).append("\t");
		return sb.toString();
	}
}
