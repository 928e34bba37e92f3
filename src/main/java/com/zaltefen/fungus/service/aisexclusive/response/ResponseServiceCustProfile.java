/*
 * Holds the brand ID and language code read from the first CustProfileInfo element of a parsed
 * reply. getLanguage and the log report the language as a name rather than the stored code.
 */
package com.zaltefen.fungus.service.aisexclusive.response;

import android.util.Log;

import com.zaltefen.utils.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ResponseServiceCustProfile {
	private static final String TAG = "CustProfileResponseData";
	private static final String LOG_BRAND_ID = "Brand Id: ";
	private static final String LOG_LANGUAGE = "Language: ";
	
	private String brandId ="";
	private String language = "";
	private final byte ID_EN = 0x00;
	private final byte ID_TH = 0x01;
	private final String LANG_EN = "Eng";
	private final String LANG_TH = "Thai";
	
	public void setResponseData(Document doc) {
		NodeList node = doc.getElementsByTagName("CustProfileInfo");
		Element element = (Element) node.item(0);
		brandId = XMLParser.getValue(element, "BrandId");
		language = XMLParser.getValue(element, "Language");
	}
	
	public String getBrandId() {
		return brandId;
	}
	
	public String getLanguage() {
		return getLangName();
	}
	
	/**
	 * Maps the stored code: "0" gives "Eng" and "1" gives "Thai". Any other number, such as "2",
	 * matches no case and falls to the final return, so it also gives "Thai". An empty or
	 * non-numeric code throws in parseInt; the exception is caught and the result is again "Thai".
	 */
	private String getLangName() {
		try {
			int langId = Integer.parseInt(language);
			switch(langId) {
			case ID_EN:
				return LANG_EN;
			case ID_TH:
				return LANG_TH;
			}
		} catch (Exception e) {
		}
		return LANG_TH;
	}
	
	public void logServiceResponse() {
		Log.i(TAG, LOG_BRAND_ID + getBrandId());
		Log.i(TAG, LOG_LANGUAGE + getLanguage());
	}
}
