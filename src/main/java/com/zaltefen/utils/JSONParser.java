/*
 * Parses a built-in sample JSON menu and logs each item's value and onclick text at verbose level;
 * the result is always an empty string.
 */
package com.zaltefen.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	private JSONArray entries = null;
	private static  String jsonStr = "{\"menu\": {" +
			"\"id\": \"file\"," +
			"\"value\": \"File\"," +
			"\"popup\": {" +
			"\"menuitem\": [" +
			"{\"value\": \"New\", \"onclick\": \"CreateNewDoc()\"}," +
			"{\"value\": \"Open\", \"onclick\": \"OpenDoc()\"}," +
			"{\"value\": \"Close\", \"onclick\": \"CloseDoc()\"}" +
			"]}}}";

	// Ignores the argument and parses the built-in sample, logging each menu item
	public static String parser(String jsonStr){
		
		
  
    try {

        jsonStr = JSONParser.jsonStr;
        
        JSONObject jsonObj = new JSONObject(jsonStr);
        
        JSONObject menu  = jsonObj.getJSONObject("menu");
        
        // These reads discard their results but throw JSONException if id or value is missing,
        // which skips the item logging.
        menu.getString("id");
        menu.getString("value");
        
        JSONObject popup = menu.getJSONObject("popup");
        
        JSONArray menuitemArr  = popup.getJSONArray("menuitem");
        
        for (int i = 0; i < menuitemArr.length(); i++) {
             
        	 // Logs under an empty tag; the sample yields three pairs, with New and CreateNewDoc()
        	 // first.
        	 Log.v("", menuitemArr.getJSONObject(i).getString("value"));
             Log.v("", menuitemArr.getJSONObject(i).getString("onclick"));
        }

    } catch (JSONException e) {
        e.printStackTrace();
    }
	return "";
}
}
