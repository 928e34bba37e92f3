package com.zaltefen.network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the HTTP(S) connection of one request to Fungus and POSTs its bytes. The session cookie
 * and token key that ConnectServer holds go with it, so the server finds the session's keys.
 */
public final class CommonHttpConnection {
	private static final int TIMEOUT = 30000;
	public static final String HEADER_TOKEN_KEY = "TokenKey";

	private static String _userAgent = "";

	public static void setUserAgent(final String userAgent) {
		CommonHttpConnection._userAgent = userAgent;
	}

	public HttpURLConnection ConnectionData(final byte[] data, final String url) throws IOException {
		final HttpURLConnection httpConn = (HttpURLConnection) new URL(url).openConnection();
		httpConn.setConnectTimeout(TIMEOUT);
		httpConn.setReadTimeout(TIMEOUT);
		httpConn.setRequestMethod("POST");
		httpConn.setDoOutput(true);
		httpConn.setUseCaches(false);
		httpConn.setRequestProperty("Content-Type", "application/octet-stream");
		if (_userAgent != null && _userAgent.length() > 0) {
			httpConn.setRequestProperty("User-Agent", _userAgent);
		}
		if (ConnectServer.getCookie().length() > 0) {
			httpConn.setRequestProperty("Cookie", ConnectServer.getCookie());
		}
		if (ConnectServer.getTokenKey().length() > 0) {
			httpConn.setRequestProperty(HEADER_TOKEN_KEY, ConnectServer.getTokenKey());
		}
		httpConn.setFixedLengthStreamingMode(data.length);
		final OutputStream os = httpConn.getOutputStream();
		os.write(data);
		os.close();
		return httpConn;
	}
}
