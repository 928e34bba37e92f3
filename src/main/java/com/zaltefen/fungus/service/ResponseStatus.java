/*
 * Carries a response code, description and order reference taken from a service's XML reply, or
 * built from a FungusError. setServiceStatus reads the OperationStatus elements, then applies two
 * checks. Code 454 resets FungusParameter. When online, a successful reply whose order reference
 * differs from the one sent is turned into error 202. Callers then branch on isResponseSuccess and
 * isNoResponse.
 */
package com.zaltefen.fungus.service;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.configuration.FungusError;
import com.zaltefen.fungus.data.FungusParameter;
import com.zaltefen.utils.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ResponseStatus{
	private final static String TAG = "ResponseStatus";
	private final static String LOG_ORDER_REF = "Order Ref: ";
	private final static String LOG_RES_CODE = "Response Status: ";
	private final static String LOG_DESC = "Description: ";
	
	private String _orderRef = "";
	private String _responseCode = "";
	private String _description = "";
	
	public void setServiceStatus(Document doc, String operationId){
		NodeList node = doc.getElementsByTagName("OperationStatus");
		// With several OperationStatus elements, each one overwrites the fields, so the last wins;
		// with none, every field stays empty and isNoResponse is true.
		for(int i = 0 ; i < node.getLength() ; i++){
			Element e = (Element) node.item(i);
			String rsCode = XMLParser.getValue(e,"ResponseCode");
			String rsOrder = XMLParser.getValue(e, "OrderRef");
			String rsDesc = XMLParser.getValue(e, "Description");
			
			setResponseCode(rsCode);
			setOrderRef(rsOrder);
			setDescription(rsDesc);
			
			Debugger.logI(TAG, LOG_ORDER_REF + rsOrder);
			Debugger.logI(TAG, LOG_RES_CODE + rsCode);
			Debugger.logI(TAG, LOG_DESC + rsDesc);
		}
		
		Debugger.logD(TAG, operationId + "/" + getOrderRef());
		// The early return keeps 454 as the response code and skips the order-reference check.
		if(_responseCode.equals(FungusError.ERROR_CODE_454.getCode())){
			FungusParameter.initialize();
			return;
		}
		else if(isResponseSuccess() && !getOrderRef().equals(operationId) && Debugger.isOnline()){
			setResponseCode(FungusError.ERROR_CODE_202.getCode());
			setDescription(FungusError.ERROR_CODE_202.getDescription());
			Debugger.logE(TAG, getDescription());
		}
	}
	
	public boolean isResponseSuccess(){
		// Success means exactly the string "0".
		return getResponseCode().equals("0");
	}
	
	public boolean isNoResponse(){
		return getResponseCode().equals("");
	}
	
	public void setResponseCode(String responseCode){
		_responseCode = responseCode;
	}
	
	public String getResponseCode(){
		return _responseCode;
	}
	
	private void setOrderRef(String orderRef){
		_orderRef = orderRef;
	}
	
	private String getOrderRef(){
		return _orderRef;
	}
	
	public void setDescription(String description){
		_description = description;
	}
	
	public String getDescription(){
		return _description;
	}
	
	public final static ResponseStatus setErrorCode(FungusError error){
		Debugger.logE("Set Error Code");
		ResponseStatus status = new ResponseStatus();
		// A null error falls back to code 199.
		if(error == null){
			status.setResponseCode(FungusError.ERROR_CODE_199.getCode());
			status.setDescription(FungusError.ERROR_CODE_199.getDescription());
		}else{
			status.setResponseCode(error.getCode());
			status.setDescription(error.getDescription());
		}
		return status;
	}
}
