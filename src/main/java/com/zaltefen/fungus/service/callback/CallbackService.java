/*
 * Receives the outcome of a service call: the parsed response data on success, or a status on
 * failure.
 */
package com.zaltefen.fungus.service.callback;

import com.zaltefen.fungus.service.ResponseData;
import com.zaltefen.fungus.service.ResponseStatus;

public abstract class CallbackService {
	public abstract void callbackServiceSuccessed(ResponseData response);
	public abstract void callbackServiceError(ResponseStatus status);
}
