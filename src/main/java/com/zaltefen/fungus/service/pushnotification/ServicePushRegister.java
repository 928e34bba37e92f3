/*
 * Connects the app to the push server and prepares it for subscribing. A caller creates the
 * service, calls setParameter to store the push settings, then calls requestServiceApi, which runs
 * pushRegister once an order ID exists. pushRegister installs a PushListener in connect mode and a
 * realm challenge handler, then connects. The listener later reports back through the static
 * callback kept here, and the most recent instance is kept statically for getInstance.
 */
package com.zaltefen.fungus.service.pushnotification;

import android.app.Activity;

import com.zaltefen.fungus.R;
import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.configuration.FungusError;
import com.zaltefen.fungus.service.InterfaceRequestFungusService;
import com.zaltefen.fungus.service.RequestFungusService;
import com.zaltefen.fungus.service.ResponseStatus;
import com.zaltefen.fungus.service.pushnotification.callback.CallbackServicePushRegister;
import com.zaltefen.fungus.service.pushnotification.callback.NotificationListener;
import com.worklight.wlclient.api.WLClient;

public class ServicePushRegister extends RequestFungusService implements
		InterfaceRequestFungusService {
	private static final String TAG = "Push Register";
	private static ServicePushRegister pushService;
	/**
	 * Shared by all instances and replaced by each constructor, so PushListener always reports to
	 * the callback of the most recently built register service.
	 */
	private static CallbackServicePushRegister _service;
	private static final String ALIAS_NAME = "myAndroid";
	private static final String APP_REALM_NAME = "PushAppRealm";
	private static final String ADAPTER_NAME = "COANotificationAdapter";
	private static final String EVENT_SOURCE_NAME = "COAEventSource";

	private PushListener listener = null;
	private WLClient client = null;

	public ServicePushRegister(Activity activity, CallbackServicePushRegister service) {
		super(activity, service, "Push Notification");
        Debugger.logD(TAG,"1.1"+_context.isFinishing());
		_service = service;
		this.setCallbackServiceApiInterface(this);
        this.clearOrderID();
		client = WLClient.createInstance(activity);
		listener = new PushListener(PushListener.MODE_CONNECT);
        Debugger.logD(TAG,"1.2"+_context.isFinishing());
	}

	/**
	 * Each call replaces the stored instance. getInstance throws until this has run, and throws
	 * again after unregisterReceivers clears it.
	 */
	public static ServicePushRegister createInstance(Activity activity, CallbackServicePushRegister service) {
		pushService = new ServicePushRegister(activity, service);
		return pushService;
	}

	public static ServicePushRegister getInstance() {
		if (pushService == null) {
			throw new RuntimeException(
					"ServicePushRegister object has not been created. "
							+ "You must call ServicePushRegister.createInstance first.");
		}
		return pushService;
	}

	public void unregisterReceivers() {
		pushService = null;
		PushUtilities.unregisterReceivers();
	}

	public void setParameter(String userID) {
		PushUtilities.setUserId(userID);
		PushUtilities.setRealm(APP_REALM_NAME);
		PushUtilities.setAlias(ALIAS_NAME);
		PushUtilities.setAdapter(ADAPTER_NAME);
		PushUtilities.setEventSource(EVENT_SOURCE_NAME);
	}

    @Override
    public void requestServiceApi() {
        // Without an order ID, the request is handed to requestOrderID instead of registering.
        if (this.isOrderIdExist()) {
            this.pushRegister();
        } else {
            this.requestOrderID(this);
        }
    }

    @Override
    public void fungusRequest() {
        super.fungusRequest();
    }

	public void pushRegister() {
		// When offline, nothing is registered and success is reported at once.
		if (!Debugger.isOnline()) {
            _service.callbackServiceSuccessed();
			return;
		}
		
		Debugger.logD(TAG, "Register Realm "+PushUtilities.getRealm());

        Debugger.logD(TAG,"2."+_context.isFinishing());
        try {
            // If the ready listener cannot be installed, error 204 is reported and no connection
            // is attempted.
            client.getPush().setOnReadyToSubscribeListener(listener);
        }catch(Exception ex) {
            ex.printStackTrace();
            _service.callbackServiceError(ResponseStatus.setErrorCode(FungusError.ERROR_CODE_204));
            return;
        }
        Debugger.logD(TAG,"3."+_context.isFinishing());
		// The challenge handler must be in place before connect so that a login challenge for the
		// realm can be answered. It takes the user ID and realm stored by setParameter and the
		// password from resources.
		client.registerChallengeHandler(new SampleAppRealmChallengeHandler(
				PushUtilities.getRealm(), PushUtilities.getUserId(), _context.getString(R.string.push_realm_password)));
		client.connect(listener);
        Debugger.logD(TAG,"4."+_context.isFinishing());
	}

	protected static CallbackServicePushRegister getService() {
		return _service;
	}

	public void setNotificationListener(NotificationListener notificationListener) {
        try {
            listener.setNotificationListener(notificationListener);
        }catch(NullPointerException ex) {
            Debugger.logE(TAG, ex.getMessage());
        }
	}

	public void onResume() {
		// onResume and onPause tell the push client whether the app is in the foreground, and skip
		// the call when the push object is null.
		if (client.getPush() != null) {
			client.getPush().setForeground(true);
		}
	}

	public void onPause() {
		if (client.getPush() != null) {
			client.getPush().setForeground(false);
		}
	}

	public void onDestroy() {
		if (client.getPush() != null) {
			client.getPush().unregisterReceivers();
		}
	}

}
