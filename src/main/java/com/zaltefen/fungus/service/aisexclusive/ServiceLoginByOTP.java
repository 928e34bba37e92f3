/*
 * Sends a login-by-OTP request and reports only success, or the server's status, to its callback.
 * Callers must use the constructor, then setParameter, then fungusRequest, so that the number, OTP
 * and transaction ID are set before requestServiceApi builds the request. Reply codes are passed
 * on unmapped, and ServiceGetMSISDN translates them. When Debugger reports offline, either a
 * DeveloperTest error or a canned success reply is used instead of the server's answer.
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
import com.zaltefen.fungus.service.aisexclusive.callback.CallbackServiceLoginByOTP;
import com.zaltefen.fungus.service.callback.CallbackConnection;
import com.zaltefen.utils.XMLParser;

import org.w3c.dom.Document;

public final class ServiceLoginByOTP extends RequestFungusService implements CallbackConnection, InterfaceRequestFungusService  {
	private static final String TAG = "Service GetMsisdn";
	private CallbackServiceLoginByOTP _service;
	private static final String LOG_REQUEST_SERVICE = "Request OTP";
	/**
	 * Canned offline reply with response code 0, so callbackResponse takes the success path.
	 */
	private static final String TMP_RES = "<?xml version=quot;1.0quot; encoding=quot;utf-8quot;?>"
			+ "<GetMsisdnResponse>"
			+ "<OperationStatus><OrderRef /><ResponseCode>0</ResponseCode><Description>OK.</Description>"
			+ "</OperationStatus><MSISDN>6681112222</MSISDN>"
			+ "</GetMsisdnResponse>";

	
	private String _otp = "";
	private String _msisdn = "";
	private String _transactionId = ""; 
	
	public ServiceLoginByOTP(Activity context, CallbackServiceLoginByOTP callback) {
		super(context, callback, "Get MSISDN");
		_service = callback;
		setCallbackServiceApiInterface(this);
		clearOrderID();
	}

	/**
	 * Values are stored as given. ServiceGetMSISDN passes the number already converted to its "66"
	 * form and the GssoTransactionId from the OTP request. The fields default to empty strings.
	 */
	public void setParameter(String otp,String msisdn,String transactionId){
		_otp = otp;
		_msisdn = msisdn;
		_transactionId = transactionId;
	}
	
	@Override
	public void fungusRequest() {
		super.fungusRequest();
	}
	
	@Override
	public void requestServiceApi() {
		// The request waits for an order ID; when none exists, requestOrderID is called with this
		// object as the connection callback.
		if(isOrderIdExist()){
			requestServiceLoginByOTP();
		}else{
			requestOrderID(this);
		}
	}
	
	/**
	 * The OTP request's transaction ID is sent as GssoTransactionId. The encrypted package goes to
	 * LoginByOTP.ashx on the primary server URL, not the second URL used for getMsisdn.
	 */
	private void requestServiceLoginByOTP(){
		FungusRequestPackage req = new FungusRequestPackage();
		req.setRootName("LoginByOtpRequest");
		req.addParameter("OrderRef", getOrderRef());
		req.addParameter("OrderID", getOrderID());
		req.addParameter("SessionID", FungusParameter.getInstance().getSessionID());
		req.addParameter("MSISDN", _msisdn);
		req.addParameter("AppID", FungusParameter.getApplicationID());
		req.addParameter("OTP", _otp);
		req.addParameter("GssoTransactionId", _transactionId);
		byte[] reqData = FungusSecurity.getFungusEncryptData(req.getFullPackage(), true);
		FungusConnectionProcess conn = new FungusConnectionProcess();
		conn.connect(_context, FungusConfiguration.getServerURL() + "LoginByOTP.ashx", reqData, this);
		Log.i("Startup SDK", "Logging in.");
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
				Log.i("Startup SDK", "Login succeeded.");
				_service.callbackServiceSuccessed();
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
