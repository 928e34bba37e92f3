/*
 * Subclasses get success as a parsed ResponseServiceGetMSISDN. The inherited ResponseData overload
 * is overridden to do nothing.
 */
package com.zaltefen.fungus.service.aisexclusive.callback;

import com.zaltefen.fungus.service.ResponseData;
import com.zaltefen.fungus.service.aisexclusive.response.ResponseServiceGetMSISDN;
import com.zaltefen.fungus.service.callback.CallbackService;

public abstract class CallbackServiceGetMSISDN extends CallbackService {
	@Override
	public void callbackServiceSuccessed(ResponseData data) {
	}
	
	public abstract void callbackServiceSuccessed(ResponseServiceGetMSISDN data);
}
