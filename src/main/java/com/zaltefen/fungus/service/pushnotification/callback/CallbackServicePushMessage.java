/*
 * Abstract callback that receives the text of an incoming push message.
 */
package com.zaltefen.fungus.service.pushnotification.callback;

public abstract class CallbackServicePushMessage {
	public abstract void onRecieveNotification(String message);
}
