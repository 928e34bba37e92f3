/*
 * Receives a raw response string together with an integer code.
 */
package com.zaltefen.fungus.service.callback;

public interface CallbackConnection {
	public void callbackResponse(String result,int status);
}
