/*
 * Base class for services that must pass authentication and login before their own API call.
 * fungusRequest checks the activity, then authenticates when FungusParameter reports no
 * authentication, and then calls requestLogin. requestLogin either hands off to a login object
 * from LoginFactory, or it calls the subclass hook set by setCallbackServiceApiInterface.
 * requestOrderID fetches an order id, stores it in the given service and calls the hook again.
 * Errors from the authentication and order-id steps go to the caller's CallbackService.
 */
package com.zaltefen.fungus.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.configuration.FungusError;
import com.zaltefen.fungus.data.FungusParameter;
import com.zaltefen.fungus.service.authenticate.ServiceAuthenticate;
import com.zaltefen.fungus.service.callback.CallbackService;
import com.zaltefen.fungus.service.common.ServiceOrderId;
import com.zaltefen.fungus.service.common.callback.CallbackserviceOrderId;
import com.zaltefen.fungus.service.common.response.ResponseServiceOrderId;
import com.zaltefen.fungus.service.login.LoginFactory;
import com.zaltefen.fungus.service.login.RequestLoginBase;

public abstract class RequestFungusService extends CommonRequestService{
	protected Activity _context;
	protected CallbackService _service;
	
	private final static String TEXT_LOADING = "Loading";
	
	private boolean isShowProgress = true;
	private String _serviceName;
	private ProgressDialog progressDialog;
	private InterfaceRequestFungusService _mainService;
	
	protected RequestFungusService(Activity context, CallbackService callback, String serviceName){
		_context = context;
		_service = callback;
		_serviceName = serviceName;
		// Each service object gets its own order reference when it is constructed.
		setOrderRef();
	}
	
	/**
	 * Must be set before fungusRequest, because both the login fallback and requestOrderID's
	 * success path call this hook.
	 */
	protected void setCallbackServiceApiInterface(InterfaceRequestFungusService interfaceService){
		_mainService = interfaceService;
	}
	
	public void fungusRequest(){
		// With no activity, error 104 goes to the callback and nothing is requested; _service
		// itself must be non-null here.
		if(_context == null){
			Log.e("Startup SDK", "Activity can't be null.");
			_service.callbackServiceError(ResponseStatus.setErrorCode(FungusError.ERROR_CODE_104));
			return;
		}
		
		if(!FungusParameter.getInstance().isAuthenticated()){
			Debugger.logE("User not Authenticate");
			requestAuthentication();
		}else{
			requestLogin();
		}
	}
	
	public void setShowProgress(boolean flag){
		isShowProgress = flag;
	}
	
	public boolean isShowProgress(){
		return isShowProgress;
	}
	
	public void showProgress(){
		// The dialog is kept so hideProgress can dismiss it; hideProgress before any showProgress
		// does nothing.
		progressDialog = ProgressDialog.show(_context, "", TEXT_LOADING);
	}
	
	public void hideProgress(){
		if(progressDialog != null){
			Debugger.log("progressDialog", "dismiss");
			progressDialog.dismiss();
		}
	}
	
	private void requestAuthentication(){
		ServiceAuthenticate service = new ServiceAuthenticate(_context, new CallbackService() {
			@Override
			public void callbackServiceSuccessed(ResponseData response) {
				requestLogin();
			}
			
			@Override
			public void callbackServiceError(ResponseStatus responseStatus) {
				_service.callbackServiceError(responseStatus);
			}
		});
		// Only a false setting is passed on; otherwise the child service keeps its own default.
		if(!isShowProgress)service.setShowProgress(false);
		service.fungusRequest();
	}
	
	private void requestLogin(){
		// A service constructed with the literal "Excepted Permission" name skips login and goes
		// straight to the hook, and so does any service while Debugger reports offline.
		if(_serviceName != "Excepted Permission" && Debugger.isOnline()){
			RequestLoginBase service = LoginFactory.getLoginBase(_context, _serviceName, _service, _mainService);
			// A null from LoginFactory is logged and reported as error 205.
			if(service != null){
				service.loginRequest();
			}else{
				FungusError.showErrorLog(FungusError.ERROR_CODE_205);
				_service.callbackServiceError(ResponseStatus.setErrorCode(FungusError.ERROR_CODE_205));
			}
		}else{
			_mainService.requestServiceApi();
		}
	}
	
	/**
	 * On success the id is stored in commonService before the hook runs again, so the subclass's
	 * isOrderIdExist check now passes and its real request is sent.
	 */
	public final void requestOrderID(final CommonRequestService commonService){
		ServiceOrderId service = new ServiceOrderId(_context, new CallbackserviceOrderId() {
			
			@Override
			public void callbackServiceSuccessed(ResponseServiceOrderId response) {
				commonService.setOrderId(response.getOrderId());
				_mainService.requestServiceApi();
			}
			
			@Override
			public void callbackServiceError(ResponseStatus responseStatus) {
				_service.callbackServiceError(responseStatus);
			}
		});
		if(!isShowProgress)service.setShowProgress(false);
		service.fungusRequest();
	}
	
	/**
	 * Subclasses use error 204 for replies that are empty or cannot be parsed.
	 */
	public void responseError(){
		FungusError.showErrorLog(FungusError.ERROR_CODE_204);
		_service.callbackServiceError(ResponseStatus.setErrorCode(FungusError.ERROR_CODE_204));
	}
}
