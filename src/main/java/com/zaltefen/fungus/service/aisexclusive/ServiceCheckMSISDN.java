/*
 * Registers the subscriber identity with the server. The constructor passes the "Excepted
 * Permission" name, so after authentication the base class skips login and calls requestServiceApi
 * directly. That call first gets an order id through requestOrderID. It then sends an encrypted
 * RegisterSubscriberIdentityRequest with the order reference, order id, application id and session
 * id. callbackResponse parses the reply and reports either success without data or an error
 * status.
 */
package com.zaltefen.fungus.service.aisexclusive;

import android.app.Activity;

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
import com.zaltefen.fungus.service.aisexclusive.callback.CallbackServiceCheckMSISDN;
import com.zaltefen.fungus.service.callback.CallbackConnection;
import com.zaltefen.utils.XMLParser;

import org.w3c.dom.Document;

public final class ServiceCheckMSISDN extends RequestFungusService implements CallbackConnection, InterfaceRequestFungusService {
	private final static String TAG = "ServiceCheckMsisdn";
	private final static String LOG_REQUEST_SERVICE = "Request RegisterSubscriberIdentity";
	private final static String TMP_RES = "<?xml version=quot;1.0quot; encoding=quot;utf-8quot;?><RegisterSubscriberIdentityResponse><OperationStatus><OrderRef>393fandroid_idT20131213035120</OrderRef><ResponseCode>0</ResponseCode><Description>OK.</Description></OperationStatus></RegisterSubscriberIdentityResponse>";

	/**
	 * Shadows the base _service with the narrower callback type, whose success method takes no
	 * argument.
	 */
	private CallbackServiceCheckMSISDN _service;

	public ServiceCheckMSISDN(Activity context, CallbackServiceCheckMSISDN callback) {
		super(context, callback, "Excepted Permission");
		setCallbackServiceApiInterface(this);
		// Starting with no order id makes the first requestServiceApi call fetch one.
		clearOrderID();
		_service = callback;
	}

	@Override
	public void requestServiceApi() {
		// In a normal run this is called twice: first with no id, then again from requestOrderID's
		// success path once the id is stored.
		if(isOrderIdExist()){
			requestServicePrivateGetMsisdn();
		}else{
			requestOrderID(this);
		}
	}

	public void requestServicePrivateGetMsisdn(){
		FungusRequestPackage req = new FungusRequestPackage();
		req.setRootName("RegisterSubscriberIdentityRequest");
		req.addParameter("OrderRef",getOrderRef());
		req.addParameter("OrderID", getOrderID());
		req.addParameter("AppID",FungusParameter.getApplicationID());
		req.addParameter("SessionID",FungusParameter.getInstance().getSessionID());

		byte[] reqData = FungusSecurity.getFungusEncryptData(req.getFullPackage(), true);

		FungusConnectionProcess conn = new FungusConnectionProcess();
		conn.connect(_context, FungusConfiguration.getServerURL2() + "RegisterSubscriberIdentity.ashx", reqData, this);
	}

	@Override
	public void callbackResponse(String xmlDataResponse, int serviceType) {
		// While Debugger reports offline, either DeveloperTest's simulated error is returned or
		// the fixed TMP_RES reply is parsed in place of the server's.
		if(!Debugger.isOnline()){
			if(DeveloperTest.isSimulateError()){
				ResponseStatus status = new ResponseStatus();
				status.setResponseCode(DeveloperTest.getErrorCode());
				status.setDescription(DeveloperTest.getErrorDescription());
				_service.callbackServiceError(status);
				return;
			}
			xmlDataResponse = XMLParser.setOriginalCharacter(TMP_RES);
		}
		try {
			Document doc = XMLParser.getDomElement(xmlDataResponse);
			ResponseStatus status = new ResponseStatus();
			// Passing the reference that was sent lets ResponseStatus turn a reply for another
			// reference into error 202.
			status.setServiceStatus(doc, getOrderRef());
			if(status.isResponseSuccess()){
				_service.callbackServiceSuccessed();
			}else if(status.isNoResponse()){
				responseError();
			}else{
				_service.callbackServiceError(status);
			}
		} catch (Exception e) {
			responseError();
		}
	}
}
