/*
 * Keeps delivery routes in memory and picks the route for each inbound message. init reads them
 * from the GBK file deliver_routers.xml under persistDir. loadRouters fetches fresh XML text
 * through a network command and parses it; only if at least one route results does it replace the
 * list and rewrite the file. searchOrderEntity sorts the list with DeliverRouterComparator and
 * returns the first route that the static compare accepts. getModuleId asks the client verify
 * service.
 */
package com.altaza.moprocess.router;

import com.altaza.base.ISystemConfig;
import com.altaza.base.command.CommandUtil;
import com.altaza.base.persist.Deliver;
import com.altaza.clientinfo.ClientVerifyBase;
import com.altaza.clientinfo.IClientVerifyService;
import com.altaza.framework.util.GlobleStaticHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlDeliverRouter implements IDeliverRouter{
	private static final Logger logger = LoggerFactory.getLogger(XmlDeliverRouter.class);
	
	private static final String xmlFileName = "deliver_routers.xml";
	/**
	 * Static, so reloads from every instance of this class take turns, not just reloads on one
	 * router.
	 */
	private static Object lock = new Object();
	/**
	 * Null until init or a reload succeeds; a reload replaces the whole list rather than editing
	 * it.
	 */
	private List<DeliverRouterEntity> routerList;
	private String persistDir;
	private IClientVerifyService verifyService;
	private ISystemConfig systemConfig;
	private String cmd;
	/**
	 * When not 0, this is put in front of the message's gateway ID to form the gateway ID that
	 * routes are matched on.
	 */
	private int nodeID = 0;
	
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	/**
	 * persistDir must be set before this runs. An unreadable or malformed file leaves routerList
	 * null, so searches return null until a reload succeeds.
	 */
	public void init() {
		try {
			File file = new File(persistDir+"/"+xmlFileName);
			routerList = parseData(file);
		} catch (Exception e) {
			if(logger.isErrorEnabled()) logger.error(e.getMessage(), e);
		}
	}
	
	private List<DeliverRouterEntity> parseData(String data) {
		// getBytes uses the platform default charset to turn the fetched text back into bytes.
		InputStream is = new ByteArrayInputStream(data.getBytes());
		
		return parseData(is);
	}

	private List<DeliverRouterEntity> parseData(File file) {
		try (InputStream is = new FileInputStream(file)) {
			
			return parseData(is);
			
		} catch (IOException e) {
			if(logger.isErrorEnabled()) logger.error("加载上行路由信息失败！", e);
			return null;
		}		
	}
	/**
	 * Returns the whole list or null, never part of it. Any bad number aborts the load, such as
	 * "abc" for operatorId or 40000 for the short coagentId.
	 */
	private List<DeliverRouterEntity> parseData(InputStream is) {
		
		ArrayList<DeliverRouterEntity> tmpRouters = new ArrayList<DeliverRouterEntity>();
		
		try {
			
			SAXReader reader = new SAXReader();
			// External entities are turned off so the XML cannot pull in outside files or URLs.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        Document document = reader.read(is);  
	        Element root = document.getRootElement();  
	        List<Element> elements = root.elements("deliverRouter");
	        
	        for (int i = 0; i < elements.size(); i++) {
	        	Element element = elements.get(i);
	        	
	        	DeliverRouterEntity entity = new DeliverRouterEntity();
	        	
	        	// gatewayId, longCode and keyWord are attributes of each deliverRouter element;
	        	// the other fields come from child element texts.
	        	int gatewayId = 0;
	        	if (StringUtils.isNotEmpty(element.attributeValue("gatewayId"))) {
	        		gatewayId = Integer.parseInt(element.attributeValue("gatewayId"));
	        	}
	        	entity.setGatewayID(gatewayId);
	        	
	        	String longCode = element.attributeValue("longCode");
	        	if (StringUtils.isNotEmpty(longCode)) {
	        		entity.setLongCode(longCode);
	        	} else {
	        		entity.setLongCode("");
	        	}
	        	
	        	String keyWord = element.attributeValue("keyWord");
	        	if (StringUtils.isNotEmpty(keyWord)) {
	        		entity.setKeyWord(keyWord);
	        	} else {
	        		entity.setKeyWord("");
	        	}
	        	
	        	
	        	// A missing or empty child leaves the field null, so the entity getter's default
	        	// applies later.
	        	if (StringUtils.isNotEmpty(element.elementText("lcCheckFlag"))) {
	        		Integer lcCheckFlag = Integer.parseInt(element.elementText("lcCheckFlag"));
	        		entity.setLcCheckFlag(lcCheckFlag);
	        	}
	        	if (StringUtils.isNotEmpty(element.elementText("kwCheckFlag"))) {
	        		Integer kwCheckFlag = Integer.parseInt(element.elementText("kwCheckFlag"));
	        		entity.setKwCheckFlag(kwCheckFlag);
	        	}
	        	if (StringUtils.isNotEmpty(element.elementText("operatorId"))) {
	        		Integer operatorId = Integer.parseInt(element.elementText("operatorId"));
	        		entity.setOperatorID(operatorId);
	        	}
	        	if (StringUtils.isNotEmpty(element.elementText("provinceId"))) {
	        		Integer provinceId = Integer.parseInt(element.elementText("provinceId"));
	        		entity.setProvinceID(provinceId);
	        	}
	        	if (StringUtils.isNotEmpty(element.elementText("coagentId"))) {
	        		Short coagentId = Short.parseShort(element.elementText("coagentId"));
	        		entity.setCoagentID(coagentId);
	        	}
	        	if (StringUtils.isNotEmpty(element.elementText("messageType"))) {
	        		Integer messageType = Integer.parseInt(element.elementText("messageType"));
	        		entity.setMessageType(messageType);
	        	}
	        	if (StringUtils.isNotEmpty(element.elementText("orderId"))) {
	        		Integer orderId = Integer.parseInt(element.elementText("orderId"));
	        		entity.setOrderID(orderId);
	        	}
	        	if (StringUtils.isNotEmpty(element.elementText("serviceCodeId"))) {
	        		Short serviceCodeId = Short.parseShort(element.elementText("serviceCodeId"));
	        		entity.setServiceCodeID(serviceCodeId);
	        	}
	        	if (StringUtils.isNotEmpty(element.elementText("productId"))) {
	        		Integer productId = Integer.parseInt(element.elementText("productId"));
	        		entity.setProductID(productId);
	        	}
	        	tmpRouters.add(entity);
	        }
	        
	        return tmpRouters;
	        
		} catch (Exception e) {
			if(logger.isErrorEnabled()) logger.error("加载路由失败！", e);
		}
		return null;
	}
	
	private String getDataByCmd() {
		// The configured command string is parsed, run through the network invoker, and its result
		// cast to String. Any failure, including a result that is not a String, is logged and
		// gives null.
		String cmd = CommandUtil.parseCommand(this.cmd);
		String xmlConfig;
		try {
			xmlConfig = (String) GlobleStaticHandler.networkUnit.getInvoker().exeCmd(cmd);
		} catch (Exception e) {
			if(logger.isErrorEnabled()) logger.error("命令加载配置信息异常!",e);
			return null;
		}
		return xmlConfig;
	}
	
	@Override
	public boolean loadRouters() {
		boolean isSuccess = false;
		synchronized (lock) {
			String xmlConfig = getDataByCmd();
			// A failed fetch skips parsing. A null or empty result fails validate, so the current
			// routes and file stay as they were and false is returned.
			List result = null == xmlConfig?null:parseData(xmlConfig);
			if (validate(result)) {
				refreshData(xmlConfig, result);
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	private boolean validate(List<DeliverRouterEntity> routerList) {
		if (routerList != null && routerList.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * The in-memory list is swapped before the file is written, so a write failure leaves the new
	 * routes in use but the old file on disk.
	 */
	private void refreshData(String data, List<DeliverRouterEntity> tempList) {
		routerList = tempList;
		
		Writer fw = null;
		try {
			fw = new OutputStreamWriter(new FileOutputStream(persistDir+"/"+xmlFileName), "GBK");
			
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The text is parsed again only so it can be written out pretty-printed in GBK with
			// the system line separator.
			Document document = reader.read(new ByteArrayInputStream(data.getBytes()));
			OutputFormat format=OutputFormat.createPrettyPrint();
			format.setEncoding("GBK");
			format.setLineSeparator(System.getProperty("line.separator"));
			XMLWriter xmlWriter = new XMLWriter(fw, format);
			xmlWriter.write(document);
			xmlWriter.close();
		} catch (Exception e) {
			if(logger.isErrorEnabled()) logger.error("文件写入到"+persistDir+"/"+xmlFileName+"异常！", e);
			if (null != fw) {
				try {
					fw.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public DeliverRouterEntity searchOrderEntity(Deliver deliver){
	    		
		DeliverRouterEntity rtn = null;
		
		if (routerList == null) { //路由数据未加载时返回null
			return rtn;
		}
		
		// Sorts the shared list in place on every call, so the most specific routes are tried
		// first.
		Collections.sort(routerList, new DeliverRouterComparator());
		
	    for (DeliverRouterEntity router : routerList) {
	    	String longCode = deliver.getLongCode();
			String lc = longCode == null?"":longCode;
			int gatewayID=deliver.getGatewayID();
			// 网关ID前拼接节点ID，网关ID为一位数时补0
			String id="";
			if(nodeID != 0){
				if(gatewayID < 10){
					id = String.valueOf(nodeID)+"0"+String.valueOf(gatewayID);
				}else{
					id  = String.valueOf(nodeID)+String.valueOf(gatewayID);
				}
			}else{
				id = String.valueOf(gatewayID);
			}
	    	// Operator and province are passed as 0, so only routes whose province is 0 or 1 can
	    	// match; the message content serves as the keyword.
	    	int ret = DeliverRouterComparator.compare(router, lc, deliver.getCont(), 0, 0, Integer.parseInt(id));

			if (ret == DeliverRouterComparator.COMPARE_SUCCESS) {
				rtn = router;
				break;
	    }
	    }
	        // Null when no route matches.
	        return rtn;
	}

	@Override
	public Short getModuleId(int clientId) {
		// verifyService must be set; null is returned when the client has no verify record.
		ClientVerifyBase verify = verifyService.getVerify(clientId);
		if(verify==null){
			return null;
		}
    	return verify.getModuleId();
	}

	public void setPersistDir(String persistDir) {
		this.persistDir = persistDir;
	}

	public void setVerifyService(IClientVerifyService verifyService) {
		this.verifyService = verifyService;
	}

	public void setSystemConfig(ISystemConfig systemConfig) {
		this.systemConfig = systemConfig;
	}

	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}

}
