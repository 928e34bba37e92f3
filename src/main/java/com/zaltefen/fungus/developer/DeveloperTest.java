/*
 * Keeps static state for simulating errors during testing. setErrorList reads an XML asset and
 * rebuilds errorList from each Error element under the first ErrorInfo element. setErrorCode then
 * picks an entry by code and copies its code and description into errorCode and errorDescription,
 * which the getters return. isSimulateError is a separate flag that is only set and read here.
 * errorList becomes null when loading fails, so setErrorCode and logErrorList check for null
 * before use.
 */
package com.zaltefen.fungus.developer;

import android.content.Context;
import android.util.Log;

import com.zaltefen.fungus.utils.FungusUtilities;
import com.zaltefen.utils.XMLParser;

import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 1. Class นี้มีไว้เพื่อเป็นตัวแปลสำหรับ Developer Only
 * 2. สำหรับทำ Simulate Error Code เพื่อการ Test
 */

public final class DeveloperTest {

	// Static Variable
	private static final String TAG = "DeveloperTest";
	
	// Static XML Node
	private static final String TAG_ERROR_INFO = "ErrorInfo";
	private static final String TAG_LAST_UPDATE = "LastUpdate";
	private static final String TAG_ERROR = "Error";
	private static final String TAG_ERROR_CODE = "errorCode";
	private static final String TAG_ERROR_DESC = "errorDesc";
	
	/**
	 * These start empty and keep their last match; a code not found in errorList leaves them
	 * unchanged.
	 */
	private static String errorCode = "";
	private static String errorDescription = "";
	private static boolean isSimulateError = false;
	
	private static ArrayList<DeveloperErrorCode> errorList = new ArrayList<DeveloperErrorCode>();
	
	public static void setSimulateError(boolean simulate) {
		isSimulateError = simulate;
	}
	
	public static boolean isSimulateError() {
		return isSimulateError;
	}
	
	public static void setErrorCode(String code) {
		
		if (errorList == null) {
			Log.e(TAG, "Can't find Error List");
			return;
		}
		
		// This is a linear scan, so with duplicate codes the first entry in file order wins, and
		// an empty list changes nothing.
		for (int i = 0; i < errorList.size(); i++) {
			
			DeveloperErrorCode error = errorList.get(i);
			if (error.getErrorCode().equals(code)) {
				errorCode = error.getErrorCode();
				errorDescription = error.errorDesc;
				return;
			}
			
		}
	}
	
	public static String getErrorCode() {
		return errorCode;
	}
	
	public static String getErrorDescription() {
		return errorDescription;
	}
	
	public static ArrayList<DeveloperErrorCode> getErrorList() {
		return errorList;
	}
	
	public static void setErrorList(Context context, String errorFile) {
		
		try {
			
			// A new list is built on each call, so loading twice replaces the entries rather than
			// appending to them.
			errorList = new ArrayList<DeveloperErrorCode>();
			
			String errorListXML = "";
			try {
				errorListXML = FungusUtilities.readTxtFromAsset(context, errorFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			Document doc = XMLParser.getDomElement(errorListXML); // getting DOM element

	        NodeList node = doc.getElementsByTagName(TAG_ERROR_INFO);
	        // Only the first ErrorInfo element is used, and its LastUpdate value is only logged.
	        Element element = (Element) node.item(0);
	        
	        String lastUpdate = XMLParser.getValue(element, TAG_LAST_UPDATE);
	        Log.i(TAG, TAG_LAST_UPDATE + " = " + lastUpdate);
	        
	        NodeList errorNode = element.getElementsByTagName(TAG_ERROR);
	        int size = errorNode.getLength();
	        
	        for (int i = 0; i < size; i++)
	        {
	        	
				Element e = (Element) errorNode.item(i);
				String code = XMLParser.getValue(e, TAG_ERROR_CODE);
				String desc = XMLParser.getValue(e, TAG_ERROR_DESC);
				errorList.add(new DeveloperErrorCode(code, desc));
				
	        }
		
		} catch (Exception ex) {
			// Any exception, such as a missing ErrorInfo element leaving element null, discards
			// entries already added and leaves the list null.
			errorList = null;
			Log.e(TAG, "Initailze Failed.");
		}
	}
	
	public static void logErrorList() {
		
		if (errorList == null) {
			Log.e(TAG, "Can't find Error List");
			return;
		}
		
		// An empty list, for example an ErrorInfo with no Error children, is reported separately
		// from a failed load.
		if (errorList.size() <= 0) {
			Log.e(TAG, "No Error List");
			return;
		}
		
		DeveloperErrorCode error = null;
		
		Log.i(TAG, "Error Code List ++++++++");
		for (int i = 0; i < errorList.size(); i++) {
			error  = errorList.get(i);
			Log.i(TAG, "Error item no." + i + "------");
			Log.i(TAG, "Error Code = " + error.getErrorCode());
			Log.i(TAG, "Error Description = " + error.getErrorDescription());
		}
		
	}
	
}
