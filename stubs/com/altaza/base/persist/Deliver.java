// Stands in for the platform's Deliver: an MO message from an operator's gateway.
package com.altaza.base.persist;

import com.altaza.base.IEntity;

public class Deliver implements IEntity {

    private long sid;
    private int gatewayID;
    private String longCode;
    private String cont;
    private int clientID;
    private int productID;
    private short servicecodeID;
    private short messageType;
    private byte provinceID;
    private String linkID;
    private String respErrorCode;
    private byte priority;

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void prior(byte priority) {
        this.priority = priority;
    }

    public int getGatewayID() {
        return gatewayID;
    }

    public void setGatewayID(int gatewayID) {
        this.gatewayID = gatewayID;
    }

    public String getLongCode() {
        return longCode;
    }

    public void setLongCode(String longCode) {
        this.longCode = longCode;
    }

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public short getServicecodeID() {
        return servicecodeID;
    }

    public void setServicecodeID(short servicecodeID) {
        this.servicecodeID = servicecodeID;
    }

    public short getMessageType() {
        return messageType;
    }

    public void setMessageType(short messageType) {
        this.messageType = messageType;
    }

    public byte getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(byte provinceID) {
        this.provinceID = provinceID;
    }

    public String getLinkID() {
        return linkID;
    }

    public void setLinkID(String linkID) {
        this.linkID = linkID;
    }

    public String getRespErrorCode() {
        return respErrorCode;
    }

    public void setRespErrorCode(String respErrorCode) {
        this.respErrorCode = respErrorCode;
    }

    @Override
    public String toString() {
        return "Deliver[sid=" + sid + ", gatewayID=" + gatewayID + ", longCode=" + longCode
                + ", cont=" + cont + ", clientID=" + clientID + ", productID=" + productID
                + ", servicecodeID=" + servicecodeID + ", messageType=" + messageType
                + ", provinceID=" + provinceID + ", linkID=" + linkID
                + ", respErrorCode=" + respErrorCode + ", priority=" + priority + "]";
    }
}
