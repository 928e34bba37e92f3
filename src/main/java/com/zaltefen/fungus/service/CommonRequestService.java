/*
 * Holds the order reference and order id that request subclasses share; the reference is rebuilt
 * on each setOrderRef call, and an empty order id means none has been fetched yet.
 */
package com.zaltefen.fungus.service;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.utils.FungusUtilities;
import com.zaltefen.utils.Utilities;

public class CommonRequestService {
	
	private String _orderId = "";
	private String _orderRef = "";
	
	public void setOrderRef(){
		// The reference joins four random characters, a serial number, the letter T and the
		// formatted current time.
		_orderRef = FungusUtilities.getRandomText(4) + Utilities.getSerialNumber() + "T" + FungusUtilities.getFungusTimeFormat(System.currentTimeMillis());
	}
	
	public String getOrderRef(){
		return _orderRef;
	}
	
	public void setOrderId(String orderId){
		_orderId = orderId;
	}
	
	public String getOrderID(){
		return _orderId;
	}
	
	public void clearOrderID(){
		_orderId = "";
	}
	
	public boolean isOrderIdExist(){
		Debugger.logD("OrderId Exist: " + (!_orderId.equals("")));
		return !_orderId.equals("");
	}
}
