/*
 * Requests a customer profile for a given MSISDN and returns it parsed into
 * ResponseServiceCustProfile. setParameter must be called first, because fungusRequest rejects an
 * empty MSISDN with error 104. Only then does the base class authenticate and log in under the
 * "AIS Exclusive" name. requestServiceApi fetches an order id if none is set, then sends an
 * encrypted RequestCustProfileRequest to the main server URL. callbackResponse checks the
 * OperationStatus; on success it fills the response object and hands it to the callback.
 */
package com.zaltefen.fungus.service.aisexclusive;

import android.app.Activity;
import android.util.Log;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.configuration.FungusConfiguration;
import com.zaltefen.fungus.configuration.FungusError;
import com.zaltefen.fungus.connection.FungusConnectionProcess;
import com.zaltefen.fungus.connection.FungusRequestPackage;
import com.zaltefen.fungus.data.FungusParameter;
import com.zaltefen.fungus.developer.DeveloperTest;
import com.zaltefen.fungus.security.FungusSecurity;
import com.zaltefen.fungus.service.InterfaceRequestFungusService;
import com.zaltefen.fungus.service.RequestFungusService;
import com.zaltefen.fungus.service.ResponseStatus;
import com.zaltefen.fungus.service.aisexclusive.callback.CallbackServiceCustProfile;
import com.zaltefen.fungus.service.aisexclusive.response.ResponseServiceCustProfile;
import com.zaltefen.fungus.service.callback.CallbackConnection;
import com.zaltefen.utils.XMLParser;

import org.w3c.dom.Document;

public final class ServiceCustProfile extends RequestFungusService implements CallbackConnection, InterfaceRequestFungusService {
	private final static String TAG = "Service CustProfile";
	private final static String LOG_REQUEST_SERVICE = "Request CustProfile";
	private final static String TMP_RES = "<?xml version=quot;1.0quot; encoding=quot;utf-8quot;?><RequestCustProfileResponse><OperationStatus><OrderRef>b4e0android_idT20130423045315</OrderRef><ResponseCode>0</ResponseCode><Description>OK.</Description></OperationStatus><CustProfileInfo><BrandId>1</BrandId><Language>1</Language></CustProfileInfo></RequestCustProfileResponse>";

	private CallbackServiceCustProfile _service;
	/**
	 * One response object is created per service and reused on each successful reply.
	 */
	private ResponseServiceCustProfile _responseData;
	private String _msisdn = "";

	public ServiceCustProfile(Activity context, CallbackServiceCustProfile callback) {
		super(context, callback, "AIS Exclusive");
		_service = callback;
		setCallbackServiceApiInterface(this);
		// Cleared so that the first requestServiceApi call fetches an order id.
		clearOrderID();
		_responseData = new ResponseServiceCustProfile();
	}

	public void setParameter(String msisdn){
		_msisdn = msisdn;
	}

	@Override
	public void fungusRequest(){
		// The MSISDN starts empty, so this check also catches a missing setParameter call and
		// stops before any authentication.
		if(_msisdn.equals("")){
			FungusError.showErrorLog(FungusError.ERROR_CODE_104);
			_service.callbackServiceError(ResponseStatus.setErrorCode(FungusError.ERROR_CODE_104));
			return;
		}
		super.fungusRequest();
	}

	@Override
	public void requestServiceApi() {
		// If the order id is missing, requestOrderID stores one and calls this method again, which
		// then takes the first branch.
		if(isOrderIdExist()){
			requestServiceCustProfile();
		}else{
			requestOrderID(this);
		}
	}

	private void requestServiceCustProfile(){
		FungusRequestPackage req = new FungusRequestPackage();
		req.setRootName("RequestCustProfileRequest");
		req.addParameter("OrderRef",getOrderRef());
		req.addParameter("OrderID", getOrderID());
		req.addParameter("SessionID",FungusParameter.getInstance().getSessionID());
		req.addParameter("AppID",FungusParameter.getApplicationID());
		req.addParameter("MSISDN",_msisdn);

		byte[] reqData = FungusSecurity.getFungusEncryptData(req.getFullPackage(), true);
		FungusConnectionProcess conn = new FungusConnectionProcess();
		// This request goes to getServerURL, while ServiceCheckMSISDN uses getServerURL2.
		conn.connect(_context, FungusConfiguration.getServerURL() + "RequestCustProfile.ashx", reqData, this);
		Log.i("Startup SDK", "Requesting ServiceCustProfile.");
	}

	@Override
	public void callbackResponse(String xmlDataResponse, int serviceType) {
		Document _doc;
		// While Debugger reports offline, either DeveloperTest's simulated error is returned or
		// the fixed TMP_RES reply, with brand and language values, is parsed in place of the
		// server's reply.
		if(!Debugger.isOnline()){
			if(DeveloperTest.isSimulateError()){
				ResponseStatus status = new ResponseStatus();
				status.setResponseCode(DeveloperTest.getErrorCode());
				status.setDescription(DeveloperTest.getErrorDescription());
				_service.callbackServiceError(status);
				return;
			}else{
				xmlDataResponse = XMLParser.setOriginalCharacter(TMP_RES);
			}
		}

		try {
			_doc = XMLParser.getDomElement(xmlDataResponse);
			ResponseStatus status = new ResponseStatus();
			// Passing the reference that was sent lets ResponseStatus turn a reply for another
			// reference into error 202.
			status.setServiceStatus(_doc,getOrderRef());
			if(status.isResponseSuccess()){
				Log.i("Startup SDK", TAG + " request successfully.");
				// The profile is read only after the status check passes, so failed replies leave
				// the response object untouched.
				_responseData.setResponseData(_doc);
				_service.callbackServiceSuccessed(_responseData);
			}else if(status.isNoResponse()){
				responseError();
			}else{
				Log.e("Startup SDK", "Error " + status.getResponseCode() + "(" + status.getDescription() + ")");
				_service.callbackServiceError(status);
			}
		} catch (Exception e) {
			responseError();
		}
	}
}
