/*
 * Shared message strings for status labels and user-facing prompts. Many are identical to
 * FungusError descriptions, so each text exists in two places. Editing one copy without the other
 * makes them differ. Because these are compile-time String constants, Java inlines them into the
 * classes that use them, so those classes must be recompiled after any text change.
 */
package com.zaltefen.fungus.configuration;

public class FungusMessage {

	/**
	 * These short labels match the FungusError 0-2xx descriptions exactly, such as SUCCESSED with
	 * code 0 and PERMISSION_DENY with code 205.
	 */
	public static final String SUCCESSED = "Successed";
	public static final String MISSING_KEY_IDENTIFY = "Missing key identify";
	public static final String INCORRECT_KEY_IDENTIFY = "Incorrect key identify";
	public static final String REFERENCE_ERROR = "Reference error";
	public static final String MISSING_PARAMETER = "Missing parameter";
	public static final String INCORRECT_PARAMETER = "Incorrect parameter";
	public static final String UNKNOWN_ERROR = "Unknown error";
	public static final String KEY_IDENTIFY_ERROR = "Key identify error";
	public static final String TECHNICAL_ERROR = "Technical error";
	public static final String PERMISSION_DENY = "Permission deny (API not allow)";
	public static final String MSISDN_NOT_NULL = "MSISDN not null";
	public static final String OTP_NOT_NULL = "OTP not null";
	/**
	 * CONNECTTION_FAILED has no FungusError counterpart; TIMEOUT and ERROR match codes 301 and
	 * 302.
	 */
	public static final String CONNECTTION_FAILED = "Connection failed";
	public static final String CONNECTTION_TIMEOUT = "Timeout";
	public static final String CONNECTTION_ERROR = "Connection error";

	/**
	 * INTERNET_NOT_AVIALABLE matches the 598 description, and TERMINATED_BY_USER matches 455.
	 */
	public static final String INTERNET_NOT_AVIALABLE = "Cannot connect to network. Please check your Internet connection and try again.";
	public static final String TERMINATED_BY_USER = "Terminated by user";
	public static final String NOT_AIS_NUMBER = "The number must be an AIS mobile number only. Please enter a new number.";
	public static final String NOT_FOUND_MOBILE_NUMBER = "Not found mobile number";
	public static final String NOT_AIS = "Not AIS MSISDN";

	/**
	 * These three match the descriptions of codes 407, 408 and 409.
	 */
	public static final String PASSWORD_TIME_OUT = "Password timeout";
	public static final String INCORRECT_PASSWORD = "Incorrect password";
	public static final String INCORRECT_PASSWORD_OVER_LIMIT = "Incorrect password more than 3 times";

	/**
	 * INCORRECT_MOBILE_NUMBER and INCORRECT_OTP hold the prompts of codes 501 and 503. Despite
	 * their names, they ask for input rather than report bad input.
	 */
	public static final String INCORRECT_MOBILE_NUMBER = "Please enter your mobile number.";
	public static final String INCORRECT_OTP = "Please enter one time password.";
	public static final String INCORRECT_PASSWORD_TRY_AGAIN = "You have entered incorrect password. Please try again.";
	public static final String REQUEST_PASSWORD_AGAIN = "You have entered incorrect password more than 3 times. Please enter your mobile phone number to request for password again.";
	public static final String PASSWORD_EXPIRED = "Sorry, your password has been expired. Please try again.";

	/**
	 * Same text as code 599.
	 */
	public static final String SERVICE_UNAVAILABLE = "Sorry, the service is unavailable at the moment. Please try again.";

	/**
	 * No FungusError code carries this text.
	 */
	public static final String INVALID_INPUT_LOGIN = "Please input username or password";


}
