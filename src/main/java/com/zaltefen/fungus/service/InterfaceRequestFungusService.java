/*
 * Declares the hook through which a service sends its own API request.
 */
package com.zaltefen.fungus.service;

public interface InterfaceRequestFungusService {
	public void requestServiceApi();
}
