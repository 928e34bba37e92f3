/*
 * Requests an order ID from the server and reports the outcome to a CallbackserviceOrderId. Both
 * public entry points go through sendRequest. It builds a RequestOrderID package, encrypts it
 * according to the secure flag and posts it, with this object as the response handler.
 * callbackResponse then parses the reply and checks its status against the order reference used
 * for the request. It then calls either the success or the error callback.
 */
package com.zaltefen.fungus.service.common;

import android.app.Activity;
import android.util.Log;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.configuration.FungusConfiguration;
import com.zaltefen.fungus.connection.FungusConnectionProcess;
import com.zaltefen.fungus.connection.FungusRequestPackage;
import com.zaltefen.fungus.data.FungusParameter;
import com.zaltefen.fungus.security.FungusSecurity;
import com.zaltefen.fungus.service.RequestSecurityService;
import com.zaltefen.fungus.service.ResponseStatus;
import com.zaltefen.fungus.service.common.callback.CallbackserviceOrderId;
import com.zaltefen.fungus.service.common.response.ResponseServiceOrderId;
import com.zaltefen.utils.Utilities;
import com.zaltefen.utils.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ServiceOrderId extends RequestSecurityService {
	public static final String TAG = "Service OrderId";
	private static final String TMP_RES = "<?xml version=quot;1.0quot; encoding=quot;utf-8quot;?><RequestOrderIDResponse><OperationStatus><OrderRef>366dandroid_idT1353996685069</OrderRef><ResponseCode>0</ResponseCode><Description>success</Description></OperationStatus><OrderIDInfo><OrderID>123456789111302b43d6b908b527112012130634473</OrderID></OrderIDInfo><Poll_IntervalTime /></RequestOrderIDResponse>";
	private static final String LOG_REQUEST = "Request Order ID:";
	private static final String LOG_ORDER_ID = "Order ID: ";
	/**
	 * Same object as the one passed to the superclass, kept with its specific type so that the
	 * typed success overload can be called.
	 */
	private CallbackserviceOrderId _service;

	public ServiceOrderId(Activity context, CallbackserviceOrderId callback) {
		super(context, callback);
		_service = callback;
	}

	public final void  fungusRequest() {
		sendRequest(true);
	}

	public void fungusRequestTest() {
		sendRequest(false);
	}

	/**
	 * setOrderRef must run first. The value read by getOrderRef is sent as OrderRef and is read
	 * again in callbackResponse to check the reply, so it has to stay unchanged until the reply is
	 * handled.
	 */
	private void sendRequest(boolean isSecure) {
		setOrderRef();
		FungusRequestPackage req = new FungusRequestPackage();
		req.setRootName("RequestOrderID");
		req.addParameter("OrderRef", getOrderRef());
		req.addParameter("AppID", FungusParameter.getApplicationID());
		req.addParameter("MSISDN", Utilities.getMISIDN(_context));
		// isSecure is true when called from fungusRequest and false when called from
		// fungusRequestTest.
		byte[] reqData = FungusSecurity.getFungusEncryptData(
				req.getFullPackage(), isSecure);
		FungusConnectionProcess conn = new FungusConnectionProcess();

		conn.connect(_context, FungusConfiguration.getServerURL()
				+ "RequestOrderId.ashx", reqData, this, isShowProgress());
	}

	@Override
	public void callbackResponse(String response, int serviceType) {
		// Offline debugging uses a canned response
		if (!Debugger.isOnline()) {
			response = XMLParser.setOriginalCharacter(TMP_RES);
		}
		// Any exception in this block ends in responseError instead of a callback, including one
		// thrown from inside a callback.
		try {
			Document doc = XMLParser.getDomElement(response);
			ResponseStatus status = new ResponseStatus();
			status.setServiceStatus(doc, getOrderRef());
			NodeList node = doc.getElementsByTagName("OperationStatus");
			ResponseServiceOrderId data = new ResponseServiceOrderId();
			// A callback fires once for each OperationStatus element, so a reply with none of them
			// produces no callback at all.
			for (int i = 0; i < node.getLength(); i++) {
				if (status.isResponseSuccess()) {
					NodeList infoNode = doc.getElementsByTagName("OrderIDInfo");
					// Each OrderIDInfo element overwrites the stored order ID, so with two
					// elements the second one's value is what gets reported.
					for (int j = 0; j < infoNode.getLength(); j++) {
						Element element = (Element) infoNode.item(j);

						String orderID = XMLParser.getValue(element,"OrderID");
						Debugger.logI(TAG, LOG_ORDER_ID + orderID);
						data.setOrderId(orderID);
					}
					this._service.callbackServiceSuccessed(data);
				} else {
					Log.e("Startup SDK",
							"Error " + status.getResponseCode() + "("
									+ status.getDescription() + ")");
					this._service.callbackServiceError(status);
				}
			}

		} catch (Exception ex) {
			responseError();
		}
	}
}
