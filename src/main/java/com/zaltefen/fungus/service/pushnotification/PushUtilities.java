/*
 * Holds the push settings (user, realm, alias, adapter and event source) in static fields shared
 * by the whole package, and wraps calls on the shared push client that use them.
 * ServicePushRegister.setParameter fills these fields. Until a setter has run, its getter returns
 * null.
 */
package com.zaltefen.fungus.service.pushnotification;

import com.worklight.wlclient.api.WLClient;
import com.worklight.wlclient.api.WLEventSourceListener;

public class PushUtilities {
	private static String _userId;
	private static String _realm;
	private static String _alias;
	private static String _adapter;
	private static String _eventSource;

	protected static void setUserId(String strUId) {
		_userId = strUId;
	}

	protected static String getUserId() {
		return _userId;
	}

	protected static void setRealm(String strRealm) {
		_realm = strRealm;
	}

	protected static String getRealm() {
		return _realm;
	}

	protected static void setAlias(String strAlias) {
		_alias = strAlias;
	}

	protected static String getAlias() {
		return _alias;
	}

	protected static void setAdapter(String strAdapter) {
		_adapter = strAdapter;
	}

	protected static String getAdapter() {
		return _adapter;
	}

	protected static void setEventSource(String strEventSource) {
		_eventSource = strEventSource;
	}

	protected static String getEventSource() {
		return _eventSource;
	}

	public static boolean isPushSupported() {
		return WLClient.getInstance().getPush().isPushSupported();
	}

	/**
	 * Checks the subscription for the stored alias, so the answer follows whatever setAlias last
	 * stored.
	 */
	public static boolean isSubscribed() {
		return WLClient.getInstance().getPush().isSubscribed(getAlias());
	}

	public static void unregisterReceivers() {
		WLClient.getInstance().getPush().unregisterReceivers();
	}

	/**
	 * Attaches the given listener to the stored alias, adapter and event source.
	 * PushListener.onReadyToSubscribe makes the same registration itself.
	 */
	public static void registerReceivers(WLEventSourceListener listener) {
		WLClient
				.getInstance()
				.getPush()
				.registerEventSourceCallback(getAlias(), getAdapter(),
						getEventSource(), listener);
	}
}
