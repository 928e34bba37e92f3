/*
 * Stubs out the ResponseData success hook and requires a no-argument success callback from
 * subclasses.
 */
package com.zaltefen.fungus.service.pushnotification.callback;

import com.zaltefen.fungus.service.ResponseData;
import com.zaltefen.fungus.service.callback.CallbackService;

public abstract class CallbackServiceUnsubscribe extends CallbackService {
	public void callbackServiceSuccessed(ResponseData res){};
	public abstract void callbackServiceSuccessed();
}
