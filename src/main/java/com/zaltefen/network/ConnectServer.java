/*
 * Sends a request through CommonHttpConnection and returns the response body as bytes, or the
 * bytes of responseNetworkError on a non-200 status or an exception. A successful reply's
 * Set-Cookie header is stored in the shared cookie that getCookie exposes, while the token key is
 * set and cleared only by callers. getHttpStatus reflects only httpRequest calls made on the same
 * instance.
 */
package com.zaltefen.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

/**
 * Cookie and token are static, so all instances share them; each instance keeps its own last HTTP
 * status.
 */
public final class ConnectServer {
    private static String TAG = "ConnectServer";
    /**
     * Callers can compare returned bytes against this text to detect failure, since the same bytes
     * come back for HTTP errors and for exceptions.
     */
    public static final String responseNetworkError = "connection failed";
    private static String _cookie = "";
    private static String _tokenKey = "";

    private int _httpStatus;

    public static String getCookie() {
        return ConnectServer._cookie;
    }

    public static void clearCokie() {
        ConnectServer._cookie = "";
    }

    /**
     * Get Token Key.
     * 
     * @return String.
     */
    public static String getTokenKey() {
        return ConnectServer._tokenKey;
    }

    /**
     * Set Token Key.
     * 
     * @param String
     *            token
     */
    public static void setTokenKey(final String token) {
        ConnectServer._tokenKey = token;
    }

    /**
     * Clear Token Key.
     */
    public static void clearTokenKey() {
        ConnectServer._tokenKey = "";
    }

    public byte[] httpRequest(final String reqData, final String service, final boolean isEncryptData) {
        try {
            // Encodes as UTF-8 and delegates; the fallback to the platform default charset does
            // not run in practice, because Java always supports UTF-8.
            return httpRequest(reqData.getBytes("UTF-8"), service);
        } catch (final UnsupportedEncodingException e) {
            return httpRequest(reqData.getBytes(), service);
        }
    }

    public byte[] httpRequest(final byte[] reqData, final String service) {

        String dataServer = null;
        InputStream is = null;
        HttpURLConnection httpConn = null;
        try {
            final CommonHttpConnection conn = new CommonHttpConnection();
            httpConn = conn.ConnectionData(reqData, service);

            is = null;

            // The status is stored before branching, so a 404, for example, is still recorded
            // while the method returns the failure text.
            _httpStatus = httpConn.getResponseCode();

            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = httpConn.getInputStream();

                final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                int nRead;
                final byte[] data = new byte[16384];

                // Reads the whole body in chunks of up to 16384 bytes until the end of the stream.
                while ((nRead = is.read(data, 0, data.length)) != -1) {
                    buffer.write(data, 0, nRead);
                }

                buffer.flush();

                final String cookie = httpConn.getHeaderField("set-cookie");
                // Only a non-empty header that differs from the stored one replaces the cookie; a
                // reply without Set-Cookie keeps the previous value.
                if ((cookie != null) && (cookie.length() > 0) && (!ConnectServer._cookie.equals(cookie))) {
                    ConnectServer._cookie = cookie;
                }

                return buffer.toByteArray();

            } else {
                dataServer = ConnectServer.responseNetworkError;
            }
        } catch (final Exception e) {
            Log.e(ConnectServer.TAG, e.toString());
            dataServer = ConnectServer.responseNetworkError;
        } finally {
            // Whatever the reply, the stream and the connection are released.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (final Exception e) {
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
        // Every path that reaches this line has set dataServer, so the failure text is what gets
        // returned.
        return dataServer.getBytes();
    }

    /**
     * Returns the last status this instance read. It is unchanged if the connection failed before
     * a response code was read.
     */
    public int getHttpStatus() {
        return this._httpStatus;
    }

    public static ProgressDialog drawProgressDialogsss(final Context context) {
        // Shows a non-cancelable "Please wait..." dialog at once; the caller gets it back and must
        // dismiss it.
        final ProgressDialog dialog = new ProgressDialog(context);

        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        dialog.show();

        return dialog;
    }
}
