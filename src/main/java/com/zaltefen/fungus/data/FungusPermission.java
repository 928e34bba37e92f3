/*
 * Holds one API's permission entry, read from an XML element at construction and not changed
 * after. The name comes from PermissionName, and PermissionStatus is split by position into
 * one-character codes, which FungusPermissionManagement parses as integers to decide access and
 * login needs.
 */
package com.zaltefen.fungus.data;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.utils.XMLParser;

import org.w3c.dom.Element;

/**
 * FungusPermission's parameters
 * 
 *
 */
public final class FungusPermission {

	private static final String TAG = "ApplicationPermission Param";

	private static final String LOG_API_NAME = "API Name: ";
	private static final String LOG_API_STATUS = "API Status: ";
	private static final String LOG_API_LEVEL = "API Level: ";
	private static final String LOG_SECURE_LEVEL = "Secure Level: ";
	private static final String LOG_RESERVE3 = "Reserve3: ";
	private static final String LOG_RESERVE4 = "Reserve4: ";

	public static final String PERMISSION_EXCEPTED = "Excepted Permission";
	public static final String PERMISSION_CUSTPROFILE = "AIS Exclusive";
	public static final String PERMISSION_GET_MISIDN = "Get MSISDN";
	public static final String PERMISSION_PRIVATE_GET_MISIDN = PERMISSION_EXCEPTED;
	public static final String PERMISSION_PRIVILEGE = "AIS Privilege";
	public static final String PERMISSION_CHARGING = "Charging";
	public static final String PERMISSION_VEIW_ADS = "Mobile Ad";
	public static final String PERMISSION_CLICK_ADS = "Click Ads";
	public static final String PERMISSION_PUSH_NOTIFICATION = "Push Notification";;

	private String apiName = "";

	private String apiLevel = "";

	private String secureLevel = "";
	private String reserve3 = "";
	private String reserve4 = "";

	public String getApiName() {
		return apiName;
	}

	public String getApiLevel() {
		return apiLevel;
	}

	public String getSecureLevel() {
		return secureLevel;
	}

	public String getReserve3() {
		return reserve3;
	}

	public String getReserve4() {
		return reserve4;
	}

	public FungusPermission(Element element) {

		apiName = XMLParser.getValue(element, "PermissionName");
		String status = XMLParser.getValue(element, "PermissionStatus");
		
		// Characters 0 to 3 of the status give secure level, API level, reserve3 and reserve4:
		// status "9300" yields "9", "3", "0" and "0".
		secureLevel = getSubString(status,0,1);
		apiLevel = getSubString(status,1,2);
		reserve3 = getSubString(status,2,3);
		reserve4 = getSubString(status,3,4);


		Debugger.logI(TAG, "###########################");
		Debugger.logI(TAG, LOG_API_NAME + apiName);
		Debugger.logI(TAG, LOG_API_STATUS + status);
		Debugger.logI(TAG, LOG_API_LEVEL + apiLevel);
		Debugger.logI(TAG, LOG_SECURE_LEVEL + secureLevel);
		Debugger.logI(TAG, LOG_RESERVE3 + reserve3);
		Debugger.logI(TAG, LOG_RESERVE4 + reserve4);
	}
	/**
	 * Returns the whole string when the range is out of bounds, so a one-character status "9" sets
	 * secureLevel to "9" and also apiLevel, reserve3 and reserve4 to "9"; a null str comes back as
	 * null.
	 */
	private String getSubString(String str,int index1 , int index2) {
		try{
			return str.substring(index1,index2);
		}
		catch(Exception ex) {
			return str;
		}
	}

}
