/*
 * Response codes paired with descriptions. A static map from code string to constant is built once
 * when the class loads. The showErrorLog overloads write "Error <code> : <description>" to Log.e
 * under FungusConfiguration.TAG_FUNGUS, taking either a ResponseStatus or one of these constants.
 * Many descriptions repeat FungusMessage texts word for word.
 */
package com.zaltefen.fungus.configuration;

import android.util.Log;

import com.zaltefen.fungus.service.ResponseStatus;

import java.util.HashMap;
import java.util.Map;

public enum FungusError {

	/**
	 * Descriptions may repeat across codes: 103 and 202 share "Reference error", and 204 and 499
	 * share "Technical error".
	 */
	ERROR_CODE_0("0", "Successed"), ERROR_CODE_101("101", "Missing key identify"), ERROR_CODE_102("102",
			"Incorrect key identify"), ERROR_CODE_103("103", "Reference error"), ERROR_CODE_104("104",
			"Missing parameter"), ERROR_CODE_106("106", "Incorrect parameter"), ERROR_CODE_107("107",
			"MSISDN not null"), ERROR_CODE_108("108", "OTP not null"), ERROR_CODE_199("199", "Unknown error"), ERROR_CODE_201(
			"201", "Missing parameter"), ERROR_CODE_202("202", "Reference error"), ERROR_CODE_203("203",
			"Key identify error"), ERROR_CODE_204("204", "Technical error"), ERROR_CODE_205("205",
			"Permission deny (API not allow)"), ERROR_CODE_301("301", "Timeout"), ERROR_CODE_302("302",
			"Connection error"), ERROR_CODE_303("303", ""), ERROR_CODE_304("304",
			"Not found mobile number"), ERROR_CODE_403("403", "Incorrect parameter"), ERROR_CODE_406("406",
			"Not AIS MSISDN"), ERROR_CODE_407("407", "Password timeout"), ERROR_CODE_408("408",
			"Incorrect password"), ERROR_CODE_409("409", "Incorrect password more than 3 times"), ERROR_CODE_454(
			"454", ""), ERROR_CODE_455("455", "Terminated by user"),

	ERROR_CODE_499("499", "Technical error"),

	/**
	 * The 5xx entries hold full user-facing sentences rather than short labels, matching
	 * FungusMessage constants such as NOT_AIS_NUMBER and PASSWORD_EXPIRED.
	 */
	ERROR_CODE_501("501", "Please enter your mobile number."), ERROR_CODE_502("502",
			"The number must be an AIS mobile number only. Please enter a new number."), ERROR_CODE_503("503",
			"Please enter one time password."), ERROR_CODE_504("504", "You have entered incorrect password. Please try again."), ERROR_CODE_505(
			"505", "You have entered incorrect password more than 3 times. Please enter your mobile phone number to request for password again."), ERROR_CODE_506(
			"506", "Sorry, your password has been expired. Please try again."),
			ERROR_CODE_598("598", "Cannot connect to network. Please check your Internet connection and try again."),
			ERROR_CODE_599("599", "Sorry, the service is unavailable at the moment. Please try again."),
			ERROR_CODE_999("999", "Unknown error");

	private String code;
	private String description;
	/**
	 * Keyed by code string. All codes are distinct, so each constant gets its own entry; a
	 * repeated code would replace the earlier constant in the map.
	 */
	private static Map<String, FungusError> map;

	static {
		map = new HashMap<String, FungusError>();

		// This runs after every constant has been constructed, so values() is complete here and
		// returns the constants in declaration order.
		for (FungusError error : FungusError.values()) {
			map.put(error.code, error);
		}
	}

	FungusError(String code, String description) {
		this.code = code;
		this.description = description;
	}

	public final String getCode() {
		return code;
	}

	public final String getDescription() {
		return description;
	}

	/**
	 * Formats from the status's own code and description, so codes outside this enum can be logged
	 * too; a null status throws NullPointerException at getResponseCode().
	 */
	public static void showErrorLog(final ResponseStatus status) {
		Log.e(FungusConfiguration.TAG_FUNGUS,
				new StringBuilder().append("Error ").append(status.getResponseCode()).append(" : ")
						.append(status.getDescription()).toString());
	}

	/**
	 * For example, ERROR_CODE_301 logs "Error 301 : Timeout".
	 */
	public static void showErrorLog(final FungusError error) {
		Log.e(FungusConfiguration.TAG_FUNGUS,
				new StringBuilder().append("Error ").append(error.getCode()).append(" : ")
						.append(error.getDescription()).toString());
	}
}
