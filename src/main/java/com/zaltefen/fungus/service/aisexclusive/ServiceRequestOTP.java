/*
 * Asks the server to send a one-time password to a mobile number and passes back a
 * ResponseServiceRequestOTP built from the reply. Callers must use the constructor, then
 * setParameter, then fungusRequest; requestServiceApi then sends once an order ID exists. Error
 * statuses go to the callback unmapped, and ServiceGetMSISDN translates them. When Debugger
 * reports offline, either a DeveloperTest error or a canned success reply is used instead of the
 * server's answer.
 */
package com.zaltefen.fungus.service.aisexclusive;

import android.app.Activity;
import android.util.Log;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.configuration.FungusConfiguration;
import com.zaltefen.fungus.connection.FungusConnectionProcess;
import com.zaltefen.fungus.connection.FungusRequestPackage;
import com.zaltefen.fungus.data.FungusParameter;
import com.zaltefen.fungus.developer.DeveloperTest;
import com.zaltefen.fungus.security.FungusSecurity;
import com.zaltefen.fungus.service.InterfaceRequestFungusService;
import com.zaltefen.fungus.service.RequestFungusService;
import com.zaltefen.fungus.service.ResponseStatus;
import com.zaltefen.fungus.service.aisexclusive.callback.CallbackServiceRequestOTP;
import com.zaltefen.fungus.service.aisexclusive.response.ResponseServiceRequestOTP;
import com.zaltefen.fungus.service.callback.CallbackConnection;
import com.zaltefen.utils.XMLParser;

import org.w3c.dom.Document;

public final class ServiceRequestOTP extends RequestFungusService implements CallbackConnection, InterfaceRequestFungusService  {
	private static final String TAG = "Service GetMsisdn";
	private CallbackServiceRequestOTP _service;
	private static final String LOG_REQUEST_SERVICE = "Request OTP";
	/**
	 * Canned offline reply with response code 0 and a GssoTransactionId element, so the success
	 * path has a document to fill the response object from.
	 */
	private static final String TMP_RES = "<?xml version=quot;1.0quot; encoding=quot;utf-8quot;?>"
			+ "<GetOtpResponse>"
			+ "<OperationStatus><OrderRef /><ResponseCode>0</ResponseCode><Description>OK.</Description>"
			+ "</OperationStatus><GssoTransactionId>00000000000000000001</GssoTransactionId>"
			+ "</GetOtpResponse>";

	
	private String _msisdn = "";
	/**
	 * A single instance is created in the constructor, filled from the reply document, and handed
	 * to the callback on success.
	 */
	private ResponseServiceRequestOTP _responseData;
	
	public ServiceRequestOTP(Activity context, CallbackServiceRequestOTP callback) {
		super(context, callback, "Get MSISDN");
		_service = callback;
		setCallbackServiceApiInterface(this);
		clearOrderID();
		_responseData = new ResponseServiceRequestOTP();
	}

	/**
	 * The number is sent as given; ServiceGetMSISDN passes it with its leading "0" already
	 * replaced by "66".
	 */
	public void setParameter(String msisdn){
		_msisdn = msisdn;
	}
	
	@Override
	public void fungusRequest() {
		super.fungusRequest();
	}
	
	@Override
	public void requestServiceApi() {
		if(isOrderIdExist()){
			requestServiceRequestOTP();
		}else{
			requestOrderID(this);
		}
	}
	
	/**
	 * The encrypted GetOtpRequest goes to GetOTP.ashx on the primary server URL, and the reply
	 * arrives in callbackResponse.
	 */
	private void requestServiceRequestOTP(){
		FungusRequestPackage req = new FungusRequestPackage();
		req.setRootName("GetOtpRequest");
		req.addParameter("OrderRef", getOrderRef());
		req.addParameter("OrderID", getOrderID());
		req.addParameter("SessionID", FungusParameter.getInstance().getSessionID());
		req.addParameter("AppID", FungusParameter.getApplicationID());
		req.addParameter("MSISDN", _msisdn);
		byte[] reqData = FungusSecurity.getFungusEncryptData(req.getFullPackage(), true);
		FungusConnectionProcess conn = new FungusConnectionProcess();
		conn.connect(_context, FungusConfiguration.getServerURL() + "GetOTP.ashx", reqData, this);
		Log.i("Startup SDK", "Requesting OTP.");
	}

	@Override
	public void callbackResponse(String response, int serviceType) {
		if(!Debugger.isOnline()){
			if(DeveloperTest.isSimulateError()){
				ResponseStatus status = new ResponseStatus();
				status.setResponseCode(DeveloperTest.getErrorCode());
				status.setDescription(DeveloperTest.getErrorDescription());
				_service.callbackServiceError(status);
				return;
			}
			response = XMLParser.setOriginalCharacter(TMP_RES);
			
		}
		try{
			Document doc = XMLParser.getDomElement(response);
			ResponseStatus status = new ResponseStatus();
			status.setServiceStatus(doc, getOrderRef());
			if (status.isResponseSuccess()) {
				Log.i("Startup SDK", "OTP request succeeded.");
				_responseData.setResponseData(doc);
				_service.callbackServiceSuccessed(_responseData);
			}else if(status.isNoResponse()){
				responseError();
			}else{
				Log.e("Startup SDK", "Error " + status.getResponseCode() + "("+ status.getDescription() +")");
				_service.callbackServiceError(status);
			}	
		}catch (Exception ex) {
			responseError();
		}	
	}

}
