/*
 * Receives the results of the push client's asynchronous calls and forwards each one to the
 * callback of the service that started it. The mode fixed at construction picks the target.
 * Connect results go to ServicePushRegister, subscribe results to ServiceSubscribe and unsubscribe
 * results to ServiceUnsubscribe, each reached through its static getService(). Failures are turned
 * into a ResponseStatus before forwarding. Incoming notifications pass to an optional
 * NotificationListener.
 */
package com.zaltefen.fungus.service.pushnotification;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.service.ResponseStatus;
import com.zaltefen.fungus.service.pushnotification.callback.NotificationListener;
import com.worklight.wlclient.api.WLClient;
import com.worklight.wlclient.api.WLEventSourceListener;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLOnReadyToSubscribeListener;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

public class PushListener implements WLOnReadyToSubscribeListener,
  WLResponseListener, WLEventSourceListener {
	private static final String TAG = "Push Listener";

	public static final int MODE_CONNECT = 0;
	public static final int MODE_SUBSCRIBE = 1;
	public static final int MODE_UNSUBSCRIBE = 2;

	/**
	 * Set once in the constructor. A value other than the three MODE constants matches no case in
	 * onSuccess or onFailure, so nothing is forwarded.
	 */
	private int mode;

	private NotificationListener notificationListener;

	public PushListener(int connectMode) {
		mode = connectMode;
	}

	@Override
	public void onReadyToSubscribe() {
		Debugger.log(TAG + " mode " + mode, "Registeration successfully and ready to subscribe.");
        // Once registration is ready, this listener is also attached as the event source callback
        // for the alias, adapter and event source held in PushUtilities, so those must have been
        // set beforehand.
        WLClient.getInstance().getPush().registerEventSourceCallback(PushUtilities.getAlias(), PushUtilities.getAdapter(), 
				PushUtilities.getEventSource(), this);
        
        // Both this method and onSuccess in connect mode report success to the register callback.
        ServicePushRegister.getService().callbackServiceSuccessed();
	}

	@Override
	public void onSuccess(WLResponse wlResponse) {
		switch (mode) {
		case MODE_CONNECT:
			// Authentication success responses are ignored here
			if (wlResponse.getResponseText().indexOf(
					"WL-Authentication-Success") == -1) {
                Debugger.log(TAG + " mode " + mode, "Registeration successfully.\n" + wlResponse.getResponseJSON().toString());
                ServicePushRegister.getService().callbackServiceSuccessed();
			}
			break;
		case MODE_SUBSCRIBE:
                Debugger.log(TAG + " mode " + mode, "Subscribe Success");
				ServiceSubscribe.getService().callbackServiceSuccessed();
			break;
		case MODE_UNSUBSCRIBE:
                Debugger.log(TAG + " mode " + mode, "Unsubscribe successfully.\n" +wlResponse.getResponseJSON().toString());
                ServiceUnsubscribe.getService().callbackServiceSuccessed();
			break;
		}
	}

	@Override
	public void onFailure(WLFailResponse failResponse) {
		Debugger.logE(TAG + " mode " + mode, "onFailure");
		// The numeric status becomes a string code, for example 404 becomes "404", and the error
		// message becomes the description.
		ResponseStatus status = new ResponseStatus();
        status.setResponseCode(failResponse.getStatus() + "");
        status.setDescription(failResponse.getErrorMsg());
		
		switch (mode) {
		case MODE_CONNECT:
            Debugger.logE(TAG + " mode " + mode, "Unable to connect : " + failResponse.getErrorMsg());
            ServicePushRegister.getService().callbackServiceError(status);
			break;
		case MODE_SUBSCRIBE:
            Debugger.logE(TAG + " mode " + mode, "Failure to subscribe : " + failResponse.getErrorMsg());
            ServiceSubscribe.getService().callbackServiceError(status);
			break;
		case MODE_UNSUBSCRIBE:
            Debugger.logE(TAG + " mode " + mode, "Failure to unsubscribe : " + failResponse.getErrorMsg());
            ServiceUnsubscribe.getService().callbackServiceError(status);
			break;
		}
	}

	public void setNotificationListener(NotificationListener listener) {
		this.notificationListener = listener;
	}

	@Override
	public void onReceive(String message, String extra) {
        Debugger.log(TAG + " mode " + mode, "Notification id." + mode + " received  " + message);
        // With no listener set, a received message is only logged.
        if (notificationListener != null) {
            notificationListener.onRecieved(message);
        }
	}

}
