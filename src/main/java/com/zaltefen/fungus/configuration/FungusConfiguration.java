package com.zaltefen.fungus.configuration;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.data.FungusParameter;

public class FungusConfiguration {

	/** Application information **/
	public static final String FUNGUS_VERSION = "Android_FG_v1.1.1.0";

	public static final String FUNGUS_FINGER_PRINT_FILE = "startup_sdk_v1_0_1_0.jar";

	public static final String FUNGUS_PREFERENCES = "fungus_preference";

	public static final String PREF_FISRT_START = "first_start";

	public static final String PREF_PHONE_NUMBER = "phone_number";

	public static final String PREF_SERIAL_NUMBER = "serial_number";

	public static final String TAG_FUNGUS = "Startup SDK";

	protected static final String APPLICATION_TYPE = "android";

	public static final String FUNGUS_NOTIFICATION = "Hello Fungus !!";

	public static final String FUNGUS_ENCODE = "UTF-8";

	public static final String FUNGUS_FORMAT_DATE_LOG = "yyyyMMddHHmmss";

	/** The test host comes from the system property fungus.test.host, so runs can reach this machine. */
	private final static String TEST_HOST = System.getProperty("fungus.test.host", "203.0.113.10");
	private final static String URL_TEST_1 = "https://" + TEST_HOST + ":4433/Services/";
	private final static String URL_TEST_2 = "http://" + TEST_HOST + ":8080/Services/";
	private final static String URL_STAGING_1 = "https://203.0.113.10:4433/Services/";
	private final static String URL_STAGING_2 = "http://203.0.113.10:8080/Services/";
	private final static String URL_STAGING_3 = "http://203.0.113.20:14433/Services/";
	private final static String URL_PRODUCTION_1 = "https://service.example:4433/Services/";
	private final static String URL_PRODUCTION_2 = "http://service.example:8080/Services/";
	private final static String URL_PRODUCTION_3 = "http://203.0.113.20:80/Services/";

	/**
	 * The test flag is checked first, so production is chosen only when Debugger.isForTest() is
	 * false. URL_TEST_1 and URL_STAGING_1 hold the same address while fungus.test.host is unset.
	 */
	public static final String getServerURL() {
		if (Debugger.isForTest()) {
			return URL_TEST_1;
		} else {
			if (FungusParameter.getInstance().isProduction()) {
				return URL_PRODUCTION_1;
			} else {
				return URL_STAGING_1;
			}
		}
	}

	/**
	 * Same selection as getServerURL. URL_TEST_2 and URL_STAGING_2 hold the same address while fungus.test.host is
	 * unset.
	 */
	public static final String getServerURL2() {
		if (Debugger.isForTest()) {
			return URL_TEST_2;
		} else {
			if (FungusParameter.getInstance().isProduction()) {
				return URL_PRODUCTION_2;
			} else {
				return URL_STAGING_2;
			}
		}
	}

	/**
	 * Test mode returns URL_STAGING_2 here; there is no third test constant.
	 */
	public static final String getServerURL3() {
		if (Debugger.isForTest()) {
			return URL_STAGING_2;
		} else {
			if (FungusParameter.getInstance().isProduction()) {
				return URL_PRODUCTION_3;
			} else {
				return URL_STAGING_3;
			}
		}
	}

	/**
	 * Always returns the production URL, whatever the test or production settings.
	 */
	public static final String getDirectChargingURL() {
		return URL_PRODUCTION_1;
	}
}
