/*
 * Static helpers that read device details: telephony identifiers, the OS release, a display model
 * name, and Wi-Fi and Bluetooth addresses. Each call queries the system afresh and keeps no state.
 */
package com.zaltefen.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

public class Utilities {

	public static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getSerialNumber() {
		// Returns this fixed text, not a device value; the Context overload reads the telephony
		// device ID.
		return "android_id";
	}

	public static String getSerialNumber(Context context) {
		return getTelephonyManager(context).getDeviceId();
	}

	public static String getIMEI(Context context) {
		// The telephony device ID is the IMEI on GSM phones.
		return getTelephonyManager(context).getDeviceId();
	}
	
	public static String getIMSI(Context context) {
		return getTelephonyManager(context).getSubscriberId();
	}
	
	/**
	 * Any exception while reading the line number is logged and turned into an empty string.
	 */
	public static String getMISIDN(Context context) {
		try	{		
			return Utilities.getTelephonyManager(context).getLine1Number();
		}catch(Exception ex){
			Log.i("Get MISIDN", ex.getMessage());
			return "";
		}
	}

	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the maker: manufacturer "acme" with model "acme X1" gives "Acme X1",
		// while "acme" with "Z2" gives "Acme Z2"; the prefix test is case-sensitive.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	private static String capitalize(String s) {
		// Null or empty input yields ""; only the first character is ever changed.
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	public static String getMacAddress(Context context) {
		WifiManager wimanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);  
		String address = "";
		// An exception while reading Wi-Fi info is logged, and the empty default is returned.
		try	{
			address = wimanager.getConnectionInfo().getMacAddress();
			
		}catch(Exception ex){
			Log.i("Get MacAddress", ex.getMessage());
		}
		return address;
	}
	
	public static String getBluetooth() {
		String address = "";
		
		BluetoothAdapter btAdapt = BluetoothAdapter.getDefaultAdapter();
		// A device without Bluetooth has no default adapter, which leaves the empty string.
		if (btAdapt != null) {
			address = btAdapt.getAddress();
		}
		return address;
	}
	

}
