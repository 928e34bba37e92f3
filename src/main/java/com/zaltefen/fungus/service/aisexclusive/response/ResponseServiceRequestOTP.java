/*
 * Stores the GssoTransactionId read from the GetOtpResponse elements of a parsed reply. The value
 * stays empty when no such element is present.
 */
package com.zaltefen.fungus.service.aisexclusive.response;

import android.util.Log;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.utils.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ResponseServiceRequestOTP {
	private static final String TAG = "ResponseServiceGetMSISDN";
	private static final String LOG_TRANSACTION_ID = "Transaction Id: ";
	
	private String gssoTransactionId ="";
	
	public void setResponseData(Document doc) {
		NodeList node = doc.getElementsByTagName("GetOtpResponse");
		// Each element overwrites the ID, so with several elements the last one's value is kept.
		for (int i = 0; i < node.getLength() ; i++) {
			Element e = (Element) node.item(i);
			gssoTransactionId = XMLParser.getValue(e, "GssoTransactionId");
			Debugger.logI(TAG, "Transaction: " + gssoTransactionId);
		}
	}
	
	public String getTransactionId() {
		return gssoTransactionId;
	}
	
	public void logServiceResponse() {
		Log.i(TAG, LOG_TRANSACTION_ID + getTransactionId());
	}
}
