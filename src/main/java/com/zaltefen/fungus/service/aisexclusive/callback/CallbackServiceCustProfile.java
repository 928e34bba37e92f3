package com.zaltefen.fungus.service.aisexclusive.callback;

import com.zaltefen.fungus.service.ResponseData;
import com.zaltefen.fungus.service.aisexclusive.response.ResponseServiceCustProfile;
import com.zaltefen.fungus.service.callback.CallbackService;

/**
 * Interface to receive the callback from {@link ServiceCustProfile}
 * @see	ServiceCustProfile
 */
public abstract class CallbackServiceCustProfile extends CallbackService {
	@Override
	public void callbackServiceSuccessed(ResponseData data) {
	}

	/**
	 * Report request to Fungus server was success.
	 */
	public abstract void callbackServiceSuccessed(ResponseServiceCustProfile data);
}
