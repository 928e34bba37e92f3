package com.zaltefen.fungus.connection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.configuration.FungusError;
import com.zaltefen.fungus.security.FungusSecurity;
import com.zaltefen.fungus.service.ResponseStatus;
import com.zaltefen.fungus.service.callback.CallbackConnection;
import com.zaltefen.fungus.utils.FungusUtilities;
import com.zaltefen.network.CommonHttpConnection;
import com.zaltefen.network.ConnectServer;
import com.zaltefen.utils.XMLParser;

import java.net.HttpURLConnection;

/**
 * FungusConnectionProcess is a core class that manage connection to Fungus with
 * other related operation
 * 
 */
public final class FungusConnectionProcess {

	private static final String TAG = "FungusConnectionProcess";

	private static final String TAG_MESSAGE = "text";
	private static final String XML = "<?xml";

	private static final String TEXT_CONNECT_FAILED = "Please check internet connection.";
	private static final String TEXT_LOADING = "Loading";
	private static final String TEXT_OK = "OK";

	private static final String DEBUG_TEXT_COOKIE = "Cookie: ";
	private static final String DEBUG_TEXT_URL = "Connect URL: ";
	private static final String DEBUG_TEXT_DECRYPT_RES = "Decrypted Response";
	private static final String DEBUG_TEXT_INVALID_FORMAT = "Invalid Response Format";
	private static final String DEBUG_TEXT_INVALID_XML_FORMAT = "Invalid Response XML Format";
	private static final String DEBUG_TEXT_CORRECT_FORMAT = "Response";

	private static final String DEBUG_TEXT_OFFLINE_RES = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Offline></Offline>";

	/**
	 * Static so the static displayDialog can reach it. Each connect call replaces it, so dialogs
	 * always go to the Activity passed by the latest connect.
	 */
	static Activity context;
	private ProgressDialog progressDialog;

	private static final int CONNECT_SUCESSED = 0;
	private static final int CONNECT_FAILED = -1;

	/**
	 * Connect to fungus with default property, will be shown progress dialog,
	 * format to decrypt is XML format
	 * 
	 * @param serviceContext
	 *            context form activity
	 * @param urlService
	 *            Fungus service URL
	 * @param postData
	 *            binary format data from HTTP POST variable
	 * @param serviceCallBack
	 *            the object for operation a callback process
	 */
	public synchronized void connect(Activity serviceContext,
			final String urlService, final byte[] postData,
			CallbackConnection serviceCallBack) {
		connect(serviceContext, urlService, postData, serviceCallBack, true);
	}

	/**
	 * Connect to fungus with the condition of display progress dialog or not
	 * 
	 * @param serviceContext
	 *            context form activity
	 * @param urlService
	 *            Fungus service URL
	 * @param postData
	 *            binary format data from HTTP POST variable
	 * @param serviceCallBack
	 *            the object for operation a callback process
	 * @param isShowProgress
	 *            true is display progress dialog, otherwise is not show
	 */
	public synchronized void connect(Activity serviceContext,
			final String urlService, final byte[] postData,
			CallbackConnection serviceCallBack, boolean isShowProgress) {

		// This request's own connection, so that a later connect on this instance can't take its
		// result.
		final ConnectServer connection = new ConnectServer();
		context = serviceContext;

		// The connectivity check applies only in online mode. When it fails, an error dialog is
		// shown and the method returns before any progress dialog or thread, so the callback is
		// never called.
		if (!FungusUtilities.checkInternetConnection(context) && Debugger.isOnline()) {

			displayDialog(FungusError.ERROR_CODE_598.getDescription());
			return;
		}

		if (isShowProgress) {
			// A finishing Activity gets no progress dialog, and progressDialog keeps whatever this
			// instance held before.
			if (context.isFinishing()) {
				Debugger.logE("Context is finised");
			} else {
				progressDialog = ProgressDialog.show(context, "", TEXT_LOADING);
			}
		}
		// The progress dialog of this request, for the same reason.
		final ProgressDialog progressDialog = this.progressDialog;

		// The request runs off the UI thread. Its result always comes back through sendMessage,
		// which switches to the UI thread.
		new Thread() {

			@Override
			public void run() {

				byte[] response = null;
				final Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				String res = null;
				try {
					// Starts as failure, so every path that does not reach the success branch ends
					// in an error dialog rather than the callback.
					msg.what = CONNECT_FAILED;
					Debugger.log(TAG, new StringBuilder(DEBUG_TEXT_URL)
							.append(urlService).toString());
					// the cookie value itself is a session secret, only log whether one is set
					Debugger.log(TAG, new StringBuilder(DEBUG_TEXT_COOKIE)
							.append(ConnectServer.getCookie() == null ? "none" : "****").toString());

					if (Debugger.isOnline()) {
						response = connection.httpRequest(postData, urlService); // connection to
																			// fungus
					} else {
						// Offline mode sends no request and uses this fixed XML body as the raw
						// response.
						response = DEBUG_TEXT_OFFLINE_RES.getBytes();
					}

					// A null response becomes an empty byte array so that new String below does
					// not throw.
					if (response == null) {
						response = "".getBytes();
						Debugger.logE(TAG, "No response data from server.");
					}

					res = new String(response);

					// Request failed at connection level
					if (res.equals("connection failed")) {
						Debugger.logD(TAG, new StringBuilder(
								"Http Response Code: ").append(connection
								.getHttpStatus()).toString());
						switch (connection.getHttpStatus()) {
						case HttpURLConnection.HTTP_NOT_FOUND:
						case HttpURLConnection.HTTP_INTERNAL_ERROR:
							ResponseStatus
									.setErrorCode(FungusError.ERROR_CODE_302);
							bundle.putString(TAG_MESSAGE,
									FungusError.ERROR_CODE_302.getDescription());
							break;
						default:
							ResponseStatus
									.setErrorCode(FungusError.ERROR_CODE_301);
							bundle.putString(TAG_MESSAGE,
									FungusError.ERROR_CODE_301.getDescription());
							break;
						}
					} else {

						res = FungusSecurity.getFungusDecryptData(response); // response
																				// in
																				// decrypt
																				// format
						res = XMLParser.setAvoidSpecifyCharacter(res);

						// Invalid response format
						if (isFormatXML(res)) {

							// Drops anything before the first "<?xml" so the parser starts at the
							// declaration. For example, "ab<?xml..." is cut from index 2.
							int startIndex = res.indexOf(XML);
							res = res.substring(startIndex);

							// A null DOM means the text could not be parsed, so msg.what stays
							// CONNECT_FAILED.
							if (XMLParser.getDomElement(res) == null) {
								Debugger.log(TAG,
										new StringBuilder(
												DEBUG_TEXT_INVALID_XML_FORMAT)
												.append("\n")
												.append(res).toString());
								ResponseStatus
										.setErrorCode(FungusError.ERROR_CODE_204);
								bundle.putString(TAG_MESSAGE,
										FungusError.ERROR_CODE_204
												.getDescription());
							}

							// correct response format is xml
							else {

								msg.what = (CONNECT_SUCESSED);
								Debugger.logI(TAG,
										new StringBuilder(
												DEBUG_TEXT_CORRECT_FORMAT)
												.append("\n")
												.append(res).toString());
								bundle.putString(TAG_MESSAGE, res);
							}
						} else {

							Debugger.logE(TAG,
									new StringBuilder(
											DEBUG_TEXT_INVALID_FORMAT)
											.append("\n")
											.append(res).toString());
							ResponseStatus
									.setErrorCode(FungusError.ERROR_CODE_204);
							bundle.putString(TAG_MESSAGE,
									FungusError.ERROR_CODE_204.getDescription());
						}
					}
					msg.setData(bundle);

				} catch (Exception e) {
					Debugger.logE(TAG, e.getMessage());
					bundle.putString(TAG_MESSAGE,
							FungusError.ERROR_CODE_302.getDescription());
					msg.setData(bundle);
				}
				// Reached on every path, so each request that passed the connectivity check
				// produces exactly one callback or one error dialog.
				sendMessage(msg, serviceCallBack, progressDialog);
			}
		}.start();
	}

	/**
	 * Check response text format whether XML format is or not
	 * 
	 * @param info
	 *            the response form server
	 * @return true if response text is XML format
	 */
	private static boolean isFormatXML(String info) {

		// Matches "<?xml" anywhere in the text, not only at the start, which is why connect cuts
		// the text at that index.
		if (info.indexOf(XML) != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Processing argument msg and response to its receiver with related
	 * implement (callback class)
	 * 
	 * @param msg
	 * @param callback
	 *            the callback of the request that msg answers
	 * @param progressDialog
	 *            the progress dialog of that request, or null
	 */
	public void sendMessage(final Message msg, final CallbackConnection callback, final ProgressDialog progressDialog) {

		// Runs on the UI thread because it touches dialogs and the callback. The progress dialog
		// is dismissed before either outcome, unless the Activity is already destroyed.
		context.runOnUiThread(new Runnable() {

			public void run() {
				// dismiss progress dialog
				if (progressDialog != null && !context.isDestroyed()) {
					Debugger.log("progressDialog", "dismiss");
					progressDialog.dismiss();
				}
				switch (msg.what) {
				// Only success reaches the callback, with the XML string and code 0. Failures show
				// a dialog and the callback is not called.
				case CONNECT_SUCESSED:
					callback.callbackResponse(msg.getData().getString(
							TAG_MESSAGE), msg.what);
					break;
				default:
					displayDialog(msg.getData().getString(TAG_MESSAGE));
					break;
				}
			}
		});
	}

	/**
	 * Display dialog message which received from argument. This dialog only
	 * have "OK" button.
	 * 
	 * @param message
	 */
	public static synchronized void displayDialog(final String message) {

		// Uses the static context, so connect must have run at least once before this is called.
		context.runOnUiThread(new Runnable() {

			public void run() {
				// A finishing or destroyed Activity can't show a dialog.
				if (context.isFinishing() || context.isDestroyed()) {
					return;
				}
				AlertDialog alert = new AlertDialog.Builder(context).create();
				alert.setMessage(message);
				// Not cancelable, so only the OK button closes it.
				alert.setCancelable(false);
				alert.setButton(TEXT_OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alert.show();
			}
		});
	}

	/**
	 * Setting token key
	 * 
	 * @param key
	 */
	public static void setTokenKey(String key) {
		ConnectServer.setTokenKey(key);
	}

	/**
	 * Setting user agent
	 * 
	 * @param userAgent
	 */
	public static void setUserAgent(String userAgent) {
		CommonHttpConnection.setUserAgent(userAgent);
	}

	/**
	 * Clear cookie and token key from session with fungus
	 */
	public static void clearSession() {
		ConnectServer.clearCokie();
		ConnectServer.clearTokenKey();
	}

}
