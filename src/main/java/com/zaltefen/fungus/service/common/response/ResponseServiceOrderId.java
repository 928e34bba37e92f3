/*
 * Holds the order ID parsed from a reply; it is empty until set.
 */
package com.zaltefen.fungus.service.common.response;

public class ResponseServiceOrderId  {
	private String orderId = "";
	
	public void setOrderId(String id) {
		orderId = id;
	}
	
	public String getOrderId() {
		return orderId;
	}
}
