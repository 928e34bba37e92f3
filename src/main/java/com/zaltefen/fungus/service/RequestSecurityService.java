/*
 * Base class for services that take raw connection responses directly, without the authentication
 * and login steps of RequestFungusService. Subclasses implement callbackResponse and report
 * through callbackSuccess and callbackError. Those two methods catch any exception thrown by the
 * caller's callback and only log it, so the exception does not reach the connection code.
 */
package com.zaltefen.fungus.service;

import android.app.Activity;
import android.util.Log;

import com.zaltefen.fungus.configuration.FungusError;
import com.zaltefen.fungus.service.callback.CallbackConnection;
import com.zaltefen.fungus.service.callback.CallbackService;

public abstract class RequestSecurityService extends CommonRequestService implements CallbackConnection{
	public Activity _context;
	protected CallbackService _service;
	
	protected RequestSecurityService(Activity context, CallbackService callback){
		_context = context;
		_service = callback;
	}
	
	private boolean isShowProgress = true;
	
	public void setShowProgress(boolean flag){
		isShowProgress = flag;
	}
	
	public boolean isShowProgress(){
		return isShowProgress;
	}
	
	/**
	 * Left abstract so that each subclass parses its own reply format.
	 */
	@Override
	public abstract void callbackResponse(String response, int serviceType);
	
	public void responseError(){
		FungusError.showErrorLog(FungusError.ERROR_CODE_204);
		_service.callbackServiceError(ResponseStatus.setErrorCode(FungusError.ERROR_CODE_204));
	}
	
	public void callbackSuccess(String TAG, ResponseData response){
		try{
			_service.callbackServiceSuccessed(response);
		}catch (Exception e) {
			Log.e(TAG, getClass().getName() + " Class Exception in callbackServiceSuccessed() \n" + e.getMessage());
		}
	}
	
	public void callbackError(String TAG, ResponseStatus responseStatus){
		try{
			_service.callbackServiceError(responseStatus);
		}catch (Exception e) {
			Log.e(TAG, "Exception from callbackServiceError()");
		}
	}
}
