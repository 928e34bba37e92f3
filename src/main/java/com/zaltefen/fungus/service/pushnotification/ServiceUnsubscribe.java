/*
 * Removes the push subscription for the stored alias. requestServiceApi unsubscribes once an order
 * ID exists and otherwise asks for one. A new PushListener in unsubscribe mode carries the result
 * back to the callback kept here.
 */
package com.zaltefen.fungus.service.pushnotification;

import android.app.Activity;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.service.InterfaceRequestFungusService;
import com.zaltefen.fungus.service.RequestFungusService;
import com.zaltefen.fungus.service.pushnotification.callback.CallbackServiceUnsubscribe;
import com.worklight.wlclient.api.WLClient;

public class ServiceUnsubscribe extends RequestFungusService implements InterfaceRequestFungusService {
    private static final String TAG = "Push Unsubscribe";
    /**
     * Static and overwritten by each constructor, so PushListener reports to whichever callback
     * was stored last.
     */
    private static CallbackServiceUnsubscribe _service;

    public ServiceUnsubscribe(Activity activity, CallbackServiceUnsubscribe service) {
        super(activity, service, "Push Notification");
        this.setCallbackServiceApiInterface(this);
        this.clearOrderID();
        _service = service;
    }

    @Override
    public void requestServiceApi() {
        if (this.isOrderIdExist()) {
            this.unsubscribe();
        } else {
            this.requestOrderID(this);
        }
    }

    public void unsubscribe() {
        // When offline, no request is sent and success is reported straight away.
        if(!Debugger.isOnline()) {
            _service.callbackServiceSuccessed();
            return;
        }

        Debugger.log(TAG, "Requesting unsubscribe.");

        WLClient _wlClient = WLClient.getInstance();
        // Nothing here waits for the result; it arrives later in the listener.
        _wlClient.getPush().unsubscribe(PushUtilities.getAlias(),new PushListener(PushListener.MODE_UNSUBSCRIBE));
    }

    protected static CallbackServiceUnsubscribe getService() {
        return _service;
    }


}
