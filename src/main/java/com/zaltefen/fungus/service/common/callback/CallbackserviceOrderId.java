/*
 * Narrows the success callback to the order-ID response. The inherited generic overload does
 * nothing, so subclasses implement only the typed one, which ServiceOrderId calls directly.
 */
package com.zaltefen.fungus.service.common.callback;

import com.zaltefen.fungus.service.ResponseData;
import com.zaltefen.fungus.service.callback.CallbackService;
import com.zaltefen.fungus.service.common.response.ResponseServiceOrderId;

public abstract class CallbackserviceOrderId extends CallbackService {
	@Override
	public void callbackServiceSuccessed(ResponseData response) {
		return;
	}

	public abstract void callbackServiceSuccessed(ResponseServiceOrderId response);
}
