/*
 * Callback set for push-notification work: abstract hooks for register, subscribe and unsubscribe
 * outcomes and for incoming notification text.
 */
package com.zaltefen.fungus.service.pushnotification.callback;

import com.zaltefen.fungus.service.ResponseData;
import com.zaltefen.fungus.service.callback.CallbackService;

public abstract class CallbackServicePushNotification extends CallbackService {
	/**
	 * The empty body means subclasses need not handle the generic ResponseData reply.
	 */
	public void callbackServiceSuccessed(ResponseData res){};
	public abstract void callbackResgiterSuccessed();
	public abstract void callbackResgiterFailed(String msg);
	public abstract void callbackSubscribeSuccessed();
	public abstract void callbackSubscribeFailed(String msg);
	public abstract void callbackUnsubscribeSuccessed();
	public abstract void callbackUnsubscribeFailed(String msg);
	public abstract void onRecieveNotification(String tickerText);
}
