/*
 * Single-method listener that is handed the received data as a string.
 */
package com.zaltefen.fungus.service.pushnotification.callback;

public interface NotificationListener {
	public void onRecieved(String data);
}
