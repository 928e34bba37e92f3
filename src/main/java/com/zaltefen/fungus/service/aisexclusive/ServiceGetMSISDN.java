/*
 * Finds the caller's mobile number and reports it to the CallbackServiceGetMSISDN. It first asks
 * the server directly through callbackResponse. A 304 reply switches to a manual flow: the number
 * dialog leads to ServiceRequestOTP, then the OTP dialog, then ServiceLoginByOTP. The fields
 * _msisdn, _transactionId and _otp carry values between these nested callbacks. A successful login
 * reports the number with its leading "0" replaced by "66". Errors from the nested services go
 * through mapError and either reopen a dialog or reach the callback.
 */
package com.zaltefen.fungus.service.aisexclusive;

import android.app.Activity;
import android.util.Log;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.callback.CallbackAlertDialog;
import com.zaltefen.fungus.callback.CallbackSingleInputDialog;
import com.zaltefen.fungus.configuration.FungusConfiguration;
import com.zaltefen.fungus.configuration.FungusError;
import com.zaltefen.fungus.connection.FungusConnectionProcess;
import com.zaltefen.fungus.connection.FungusRequestPackage;
import com.zaltefen.fungus.data.FungusParameter;
import com.zaltefen.fungus.developer.DeveloperTest;
import com.zaltefen.fungus.dialog.DialogAlert;
import com.zaltefen.fungus.dialog.DialogSingleInput;
import com.zaltefen.fungus.security.FungusSecurity;
import com.zaltefen.fungus.service.InterfaceRequestFungusService;
import com.zaltefen.fungus.service.RequestFungusService;
import com.zaltefen.fungus.service.ResponseStatus;
import com.zaltefen.fungus.service.aisexclusive.callback.CallbackServiceGetMSISDN;
import com.zaltefen.fungus.service.aisexclusive.callback.CallbackServiceLoginByOTP;
import com.zaltefen.fungus.service.aisexclusive.callback.CallbackServiceRequestOTP;
import com.zaltefen.fungus.service.aisexclusive.response.ResponseServiceGetMSISDN;
import com.zaltefen.fungus.service.aisexclusive.response.ResponseServiceRequestOTP;
import com.zaltefen.fungus.service.callback.CallbackConnection;
import com.zaltefen.utils.XMLParser;

import org.w3c.dom.Document;

public final class ServiceGetMSISDN extends RequestFungusService implements CallbackConnection, InterfaceRequestFungusService  {
	private static final String TAG = "Service GetMsisdn";
	private CallbackServiceGetMSISDN _service;
	private static final String LOG_REQUEST_SERVICE = "Request GetMsisdn";
	/**
	 * Canned reply used only when Debugger reports offline and no simulated error is set; its
	 * response code 304 sends callbackResponse into the manual number-entry flow.
	 */
	private static final String TMP_RES = "<?xml version=quot;1.0quot; encoding=quot;utf-8quot;?>"
			+ "<GetMsisdnResponse>"
			+ "<OperationStatus><OrderRef /><ResponseCode>304</ResponseCode><Description>Not found mobile number.</Description>"
			+ "</OperationStatus>"
			+ "</GetMsisdnResponse>";

	
	/**
	 * Number entry sets _msisdn, a successful OTP request sets _transactionId, and OTP entry sets
	 * _otp; the login call reads all three, so they must be filled in that order.
	 */
	private String _otp = "";
	private String _msisdn = "";
	private String _transactionId = ""; 
	/**
	 * A single instance serves both success paths: it is filled from the server document on a
	 * direct reply, or only given the MSISDN after an OTP login.
	 */
	private ResponseServiceGetMSISDN _responseData;
	
	/**
	 * Registers this object as the service-API interface and clears the order ID before any
	 * request is made.
	 */
	public ServiceGetMSISDN(Activity context, CallbackServiceGetMSISDN callback) {
		super(context, callback, "Get MSISDN");
		_service = callback;
		setCallbackServiceApiInterface(this);
		clearOrderID();
		_responseData = new ResponseServiceGetMSISDN();
		
	}
	
	@Override
	public void fungusRequest() {
		super.fungusRequest();
	}

	/**
	 * Sends the request only when an order ID exists; otherwise it calls requestOrderID and passes
	 * this object as the connection callback.
	 */
	@Override
	public void requestServiceApi() {
		if(isOrderIdExist()){
			requestServiceGetMsisdn();
		}else{
			requestOrderID(this);
		}
	}
	
	/**
	 * The XML package is encrypted by FungusSecurity and posted to getMsisdn.ashx on the second
	 * server URL; the reply comes back through callbackResponse.
	 */
	private void requestServiceGetMsisdn(){
		FungusRequestPackage req = new FungusRequestPackage();
		req.setRootName("GetMsisdnRequest");
		req.addParameter("OrderRef", getOrderRef());
		req.addParameter("OrderID", getOrderID());
		req.addParameter("SessionID", FungusParameter.getInstance().getSessionID());
		req.addParameter("AppID", FungusParameter.getApplicationID());
		
		byte[] reqData = FungusSecurity.getFungusEncryptData(req.getFullPackage(), true);
		FungusConnectionProcess conn = new FungusConnectionProcess();
		conn.connect(_context, FungusConfiguration.getServerURL2() + "getMsisdn.ashx", reqData, this);
		Log.i("Startup SDK", "Requesting ServiceGetMSISDN.");
	}
	
	/**
	 * The number must be non-empty, because substring(0, 1) throws on an empty string; for
	 * example, "0812345678" becomes "66812345678", and "66812345678" is returned unchanged.
	 */
	private String convertMSISDN(String msisdn){
		if(msisdn.substring(0, 1).equals("0")){
			return "66" + msisdn.substring(1);
		}else{
			return msisdn;
		}
	}
	
	/**
	 * Step one of the manual flow, with input limited to exactly 10 characters. Accept goes on
	 * only when the text starts with "0"; any other text shows the 501 alert, and dismissing it
	 * reopens this dialog with the rejected text. Cancel reports 455 only when isRepeat is false.
	 */
	private void showDialogMsisdn(String txtDefault){
		DialogSingleInput login = new DialogSingleInput(new CallbackSingleInputDialog() {
			
			@Override
			public void onClickNeuTral(String message) {
			}
			
			@Override
			public void onClickCancel(boolean isRepeat) {
				if(!isRepeat){
					_service.callbackServiceError(ResponseStatus.setErrorCode(FungusError.ERROR_CODE_455));
				}
			}

			@Override
			public void onClickAccecpt(String msg) {
				if(msg.substring(0, 1).equals("0")){
					_msisdn = msg;
					requestServiceRequestOTP();
				}else{
					DialogAlert alert = new DialogAlert(new CallbackAlertDialog() {
						
						@Override
						public void onClick() {
							showDialogMsisdn(msg);
						}
					});
					alert.showPopup(_context, "", FungusError.ERROR_CODE_501.getDescription());
				}
			}
		});
		login.setHint("Mobile number");
		login.setDefaultInputText(txtDefault);
		login.setErrorText(FungusError.ERROR_CODE_501.getDescription());
		login.setButtonText("Get Password","","Cancel");
		login.setInputMinLength(10);
		login.setInputMaxLength(10);
		login.showPopup(_context, "Step 1", "Please enter your mobile number to receive one time password to use with Wi-Fi mode");		
	}
	
	/**
	 * Step two, with a 4-character OTP. The neutral "Get New Password" button returns to number
	 * entry prefilled with _msisdn. Cancel reports 455 every time, with no isRepeat check. Accept
	 * stores the OTP and starts the login.
	 */
	private void showDialogOTP(String txtDefault){
		DialogSingleInput login = new DialogSingleInput(new CallbackSingleInputDialog() {
			
			@Override
			public void onClickNeuTral(String message) {
				showDialogMsisdn(_msisdn);
			}
			
			@Override
			public void onClickCancel(boolean isRepeat) {
				_service.callbackServiceError(ResponseStatus.setErrorCode(FungusError.ERROR_CODE_455));
			}

			@Override
			public void onClickAccecpt(String msg) {
				_otp = msg;
				requestServiceLoginByOTP();
			}
		});
		login.setHint("one time password");
		login.setDefaultInputText(txtDefault);
		login.setErrorText(FungusError.ERROR_CODE_503.getDescription(),FungusError.ERROR_CODE_504.getDescription());
		login.setButtonText("Submit","Get New Password","Cancel");
		login.setInputMinLength(4);
		login.setInputMaxLength(4);
		login.showPopup(_context, "Step 2", "Please enter one time password to use Wi-Fi mode");		
	}
	
	private void requestServiceRequestOTP(){
		// A new ServiceRequestOTP is built on each call, so every "Get Password" press sends a
		// fresh OTP request.
		ServiceRequestOTP service = new ServiceRequestOTP(_context,new CallbackServiceRequestOTP() {

			@Override
			public void callbackServiceSuccessed(ResponseServiceRequestOTP response) {
				// The transaction ID from this reply must be stored before the OTP dialog opens,
				// because the login call sends it back.
				_transactionId = response.getTransactionId();
				showDialogOTP("");
				
			}
			
			@Override
			public void callbackServiceError(ResponseStatus status) {
				// The alert goes back to number entry with the number prefilled, where cancel
				// reports 455.
				DialogAlert alert = new DialogAlert(new CallbackAlertDialog() {

					@Override
					public void onClick() {
						showDialogMsisdn(_msisdn);
					}
				});
				alert.showPopup(_context, "", mapError(status).getDescription());
				
			}
		});
		// Only the outgoing value is converted; _msisdn keeps its leading "0" so the dialogs
		// reopened later are prefilled in the form the user typed.
		service.setParameter(convertMSISDN(_msisdn));
		service.fungusRequest();
	}
	
	private void requestServiceLoginByOTP(){
		ServiceLoginByOTP service = new ServiceLoginByOTP(_context, new CallbackServiceLoginByOTP() {

			@Override
			public void callbackServiceSuccessed() {
				// The reported number is converted again from _msisdn, so it has the same "66"
				// form that was sent to the login service.
				_responseData.setMSISDN(convertMSISDN(_msisdn));
				_service.callbackServiceSuccessed(_responseData);
			}

			@Override
			public void callbackServiceError(ResponseStatus status) {
				Debugger.logE("Login OTP", status.getResponseCode() + " >> " + mapError(status).getResponseCode());
				// Codes 503, 504 and 599 (the last also produced from 499 or 999) reopen the OTP
				// dialog with the previous OTP. Codes 505 and 506 return to number entry. Any
				// other code ends the flow through the callback. mapError runs again for each
				// comparison, and each run logs.
				if(
				mapError(status).getResponseCode().equals(FungusError.ERROR_CODE_504.getCode()) || 
				mapError(status).getResponseCode().equals(FungusError.ERROR_CODE_503.getCode()) || 
				mapError(status).getResponseCode().equals(FungusError.ERROR_CODE_599.getCode())){
					DialogAlert alert = new DialogAlert(new CallbackAlertDialog() {

						@Override
						public void onClick() {
							showDialogOTP(_otp);
						}
					});
					alert.showPopup(_context, "", mapError(status).getDescription());
				}
				else if(
				mapError(status).getResponseCode().equals(FungusError.ERROR_CODE_505.getCode()) || 
				mapError(status).getResponseCode().equals(FungusError.ERROR_CODE_506.getCode()) ){
					DialogAlert alert = new DialogAlert(new CallbackAlertDialog() {
						
						@Override
						public void onClick() {
							showDialogMsisdn(_msisdn);
						}
					});
					alert.showPopup(_context, "", mapError(status).getDescription());
				}else{
					_service.callbackServiceError(mapError(status));
				}
			}
		});
		service.setParameter(_otp, convertMSISDN(_msisdn), _transactionId);
		service.fungusRequest();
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
				_responseData.setResponseData(doc);
				Log.i("Startup SDK", "ServiceGetMSISDN request successfully.");
				_service.callbackServiceSuccessed(_responseData);
			}else if(status.isNoResponse()){
				responseError();
			}else if(status.getResponseCode().equals(FungusError.ERROR_CODE_304.getCode())){
				FungusError.showErrorLog(status);
				// The empty default means the number dialog opens blank on this first entry.
				showDialogMsisdn("");
			}else{
				_service.callbackServiceError(mapError(status));
			}	
		}catch (Exception ex) {
			responseError();
		}	
	}
	
	/**
	 * Translates server codes into the codes the dialogs and callback expect: for example, 406
	 * becomes 502 and 409 becomes 505, and any code not listed passes through unchanged. The
	 * result is always logged through showErrorLog.
	 */
	private ResponseStatus mapError(ResponseStatus status){
		ResponseStatus mapStatus = status;
		if(status.getResponseCode().equals(FungusError.ERROR_CODE_406.getCode())){
			mapStatus = ResponseStatus.setErrorCode(FungusError.ERROR_CODE_502);
		}else if(status.getResponseCode().equals(FungusError.ERROR_CODE_403.getCode())){
			mapStatus = ResponseStatus.setErrorCode(FungusError.ERROR_CODE_501);
		}
		else if(status.getResponseCode().equals(FungusError.ERROR_CODE_407.getCode())){
			mapStatus = ResponseStatus.setErrorCode(FungusError.ERROR_CODE_506);
		}else if(status.getResponseCode().equals(FungusError.ERROR_CODE_408.getCode())){
			mapStatus = ResponseStatus.setErrorCode(FungusError.ERROR_CODE_504);
		}else if(status.getResponseCode().equals(FungusError.ERROR_CODE_409.getCode())){
			mapStatus = ResponseStatus.setErrorCode(FungusError.ERROR_CODE_505);
		}else if(status.getResponseCode().equals(FungusError.ERROR_CODE_499.getCode())){
			mapStatus = ResponseStatus.setErrorCode(FungusError.ERROR_CODE_599);
		}else if(status.getResponseCode().equals(FungusError.ERROR_CODE_999.getCode())){
			mapStatus = ResponseStatus.setErrorCode(FungusError.ERROR_CODE_599);
		}
		FungusError.showErrorLog(mapStatus);
		return mapStatus;
	}

}
