/*
 * Subscribes the device to push notifications for the stored alias, tagged with the current order
 * ID. requestServiceApi subscribes once an order ID exists and otherwise asks for one. The result
 * arrives in a new PushListener in subscribe mode, which reports to the callback stored here.
 */
package com.zaltefen.fungus.service.pushnotification;

import android.app.Activity;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.service.InterfaceRequestFungusService;
import com.zaltefen.fungus.service.RequestFungusService;
import com.zaltefen.fungus.service.pushnotification.callback.CallbackServiceSubscribe;
import com.worklight.wlclient.api.WLClient;
import com.worklight.wlclient.api.WLPushOptions;

public class ServiceSubscribe extends RequestFungusService implements
		InterfaceRequestFungusService {
	private static final String TAG = "Push Subscribe";
	/**
	 * Static and replaced by each constructor, so results go to the callback of the newest
	 * instance.
	 */
	private static CallbackServiceSubscribe _service;

	public ServiceSubscribe(Activity activity, CallbackServiceSubscribe service) {
		super(activity, service, "Push Notification");
        this.setCallbackServiceApiInterface(this);
        this.clearOrderID();
		_service = service;
	}

    @Override
    public void requestServiceApi() {
        if (this.isOrderIdExist()) {
            this.subscribe();
        } else {
            this.requestOrderID(this);
        }
    }

	public void subscribe() {
        if(!Debugger.isOnline()) {
            _service.callbackServiceSuccessed();
            return;
        }

        Debugger.log(TAG, "Requesting subscribe.");
		WLClient _wlClient = WLClient.getInstance();
		WLPushOptions options = new WLPushOptions();
		// The order ID travels as the OrderID subscription parameter. The alias must already have
		// been set through ServicePushRegister.setParameter.
		options.addSubscriptionParameter("OrderID", getOrderID());
		_wlClient.getPush().subscribe(PushUtilities.getAlias(), options,
				new PushListener(PushListener.MODE_SUBSCRIBE));

        Debugger.log(TAG, "Read Subscribe Param (Order ID)"
				+ options.getSubscriptionParameter("OrderID"));
	}

	protected static CallbackServiceSubscribe getService() {
		return _service;
	}

}
