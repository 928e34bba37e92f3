/*
 * Stores an MSISDN that is either read from the GetMsisdnResponse elements of a parsed reply or
 * set directly through setMSISDN. It stays empty until one of these fills it.
 */
package com.zaltefen.fungus.service.aisexclusive.response;

import android.util.Log;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.utils.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ResponseServiceGetMSISDN {
	private static final String TAG = "ResponseServiceGetMSISDN";
	private static final String LOG_MSISDN = "Msisdn: ";
	
	private String msisdn ="";
	
	public void setResponseData(Document doc) {
		NodeList node = doc.getElementsByTagName("GetMsisdnResponse");
		// Every matching element overwrites msisdn, so the last one wins. With no matching
		// element, the previous value is kept.
		for (int i = 0; i < node.getLength() ; i++) {
			Element e = (Element) node.item(i);
			msisdn = XMLParser.getValue(e, "MSISDN");
			Debugger.logI(TAG, "MSISDN: " + msisdn);
		}
	}
	
	public void setMSISDN(String msisdn) {
		this.msisdn = msisdn;
	}
	
	public String getMSISDN() {
		return msisdn;
	}
	
	public void logServiceResponse() {
		Log.i(TAG, LOG_MSISDN + getMSISDN());
	}
}
