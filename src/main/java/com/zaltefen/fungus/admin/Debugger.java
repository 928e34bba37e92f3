/*
 * Debug printing and Android logging, each gated by private static flags. The debug overloads
 * print to standard output unless isProductionMode is set. Every log, logD, logI, logV and logE
 * overload ends in the private three-argument log, which picks the Log level. The single-argument
 * forms use TAG as the tag. With the flags as initialised, debug prints, isForTest() returns true,
 * and no Log call is made because isShowLog is false.
 */
package com.zaltefen.fungus.admin;

import android.util.Log;

public final class Debugger {

	private static final String TAG = "Log";

	/**
	 * Returned unchanged by isOnline(); no other method in this class reads it.
	 */
	private static boolean isOnline = true;

	/**
	 * Variable's verification is production mode
	 */
	private static boolean isProductionMode = false;

	private static boolean isForTest = true;

	private static boolean isShowLog = false;

	public static boolean isOnline() {
		return isOnline;
	}

	/**
	 * Production mode overrides the test flag, so true comes back only when isProductionMode is
	 * false and isForTest is true; FungusConfiguration uses this to choose test server URLs.
	 */
	public static boolean isForTest() {
		if (isProductionMode)
			return false;
		else
			return isForTest;
	}

	/**
	 * These overloads write through System.out, not Log, so isShowLog has no effect on them; only
	 * production mode silences them.
	 */
	public static void debug(String string) {
		if (!isProductionMode) {
			System.out.println(string);
		}
	}

	public static void debug(int params) {
		if (!isProductionMode) {
			System.out.println(params);
		}
	}

	public static void debug(boolean params) {
		if (!isProductionMode) {
			System.out.println(params);
		}
	}

	/** Print Log D **/
	public static void log(String log) {
		logD(log);
	}

	/** Print Log D **/
	public static void log(String tag, String log) {
		logD(tag, log);
	}

	/** Print Log D **/
	public static void logD(String log) {
		log(log, 'd');
	}

	/** Print Log D **/
	public static void logD(String tag, String log) {
		log(tag, log, 'd');
	}

	/** Print Log I **/
	public static void logI(String log) {
		log(log, 'i');
	}

	/** Print Log I **/
	public static void logI(String tag, String log) {
		log(tag, log, 'i');
	}

	/** Print Log V **/
	public static void logV(String log) {
		log(log, 'v');
	}

	/** Print Log V **/
	public static void logV(String tag, String log) {
		log(tag, log, 'v');
	}

	/** Print Log E **/
	public static void logE(String log) {
		log(log, 'e');
	}

	/** Print Log E **/
	public static void logE(String tag, String log) {
		log(tag, log, 'e');
	}

	/**
	 * Supplies TAG ("Log") as the tag for every single-argument overload.
	 */
	private static void log(String log, char t) {
		log(TAG, log, t);
	}

	/**
	 * Both guards must pass: outside production mode, output still needs isShowLog to be true.
	 */
	private static void log(String tag, String log, char t) {
		if (isProductionMode)
			return;

		if (!isShowLog)
			return;

		switch (t) {
		case 'd':
			Log.d(tag, log);
			break;
		case 'e':
			Log.e(tag, log);
			break;
		case 'v':
			Log.v(tag, log);
			break;
		// 'i' and any unrecognised level character both fall through to Log.i.
		case 'i':
		default:
			Log.i(tag, log);
			break;
		}
	}
}
