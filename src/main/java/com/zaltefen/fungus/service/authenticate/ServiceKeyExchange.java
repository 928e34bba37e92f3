/*
 * Performs the key-agreement step that precedes authentication. When online, sendRequest creates a
 * KeyExchange and sends its prime, base and public key with a fresh order ref. The reply handler
 * then installs session keys. On a successful reply with a matching server key, the encrypt key,
 * decrypt key and IV are written into FungusSecurity, and the caller gets success with null data.
 * A failed reply status is passed on as received, and every other online failure ends in
 * ERROR_CODE_204. When Debugger.isOnline() is false, the request carries only its root name and
 * any reply counts as success without parsing.
 */
package com.zaltefen.fungus.service.authenticate;

import android.app.Activity;
import android.util.Log;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.configuration.FungusConfiguration;
import com.zaltefen.fungus.configuration.FungusError;
import com.zaltefen.fungus.connection.FungusConnectionProcess;
import com.zaltefen.fungus.connection.FungusRequestPackage;
import com.zaltefen.fungus.security.FungusSecurity;
import com.zaltefen.fungus.service.RequestSecurityService;
import com.zaltefen.fungus.service.ResponseStatus;
import com.zaltefen.fungus.service.callback.CallbackService;
import com.zaltefen.security.KeyExchange;
import com.zaltefen.utils.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ServiceKeyExchange extends RequestSecurityService {
	private static final String TAG = "Service KeyExchange";
	private static final String LOG_REQUEST = "Request Key Exchange:";
	private static final String LOG_RESPONSE = "Response KeyExchange";
	private static final String LOG_ERROR = "Key Exchange error";
	
	/**
	 * Created only in online mode by sendRequest. callbackResponse reaches generateKey, which uses
	 * it, only when online.
	 */
	private KeyExchange keyExchange;
	
	/**
	 * Constructor to initial the {@link ServiceKeyExchange} class.
	 * @param context - Using for sending/receiving data to/from the DApp (or SDK call this).
	 * @param callback - The service callback class.
	 */
	public ServiceKeyExchange(Activity context, CallbackService callback) {
		super(context, callback);
	}
	
	public void sendRequest() {
		setOrderRef();
		FungusRequestPackage req = new FungusRequestPackage();
		req.setRootName("DHKeyExchange");
		if (Debugger.isOnline()) {
			keyExchange = new KeyExchange();
			req.addParameter("Modulus", keyExchange.getPrime());
			req.addParameter("Exponent", keyExchange.getBase());
			req.addParameter("Identify", keyExchange.getPublicKey());
			req.addParameter("OrderRef", getOrderRef());
		}
		// Passes false, while the authentication request sent later in the chain passes true.
		byte[] reqData = FungusSecurity.getFungusEncryptData(req.getFullPackage(), false);
		FungusConnectionProcess conn = new FungusConnectionProcess();
		conn.connect(_context, FungusConfiguration.getServerURL() + "RequestKeyExchange.ashx", reqData, this, isShowProgress());
		Log.i("Startup SDK", "Authenticating.");
	}
	
	@Override
	public void callbackResponse(String response, int serviceType) {
		if (!Debugger.isOnline()) {
			callbackSuccess();
			return;
		}
		try {
			Document doc = XMLParser.getDomElement(response);
			ResponseStatus status = new ResponseStatus();
			status.setServiceStatus(doc, getOrderRef());
			if (!status.isResponseSuccess()) {
				_service.callbackServiceError(status);
				return;
			}
			NodeList node = doc.getElementsByTagName("KeyExchangeInfo");
			// Each KeyExchangeInfo element is tried in turn, and the first whose server key
			// matches ends the method. If none match, or none exist, control falls through to
			// ERROR_CODE_204. The token key is stored for every element visited, even one whose
			// key does not match.
			for (int i = 0; i < node.getLength() ; i++) {
				Element e = (Element) node.item(i);
				String iv = XMLParser.getValue(e, "Independent");
				String serverPublicKey = XMLParser.getValue(e, "Identify");
				String tokenKey = XMLParser.getValue(e, "TokenKey");
				FungusConnectionProcess.setTokenKey(tokenKey);
				Debugger.logI(TAG, "Identify: " + serverPublicKey);
				Debugger.logI(TAG, "Independent: " + iv + " / " + iv.length());
				// The token key is a secret; only its presence is logged.
				Debugger.logI(TAG, "TokenKey: " + (tokenKey == null || tokenKey.length() == 0 ? "none" : "received"));
				if (generateKey(serverPublicKey, iv)) {
					return;
				}
			}
		} catch(Exception ex) {
			Debugger.logE(TAG, LOG_ERROR + ex.getMessage());
		}
		_service.callbackServiceError(ResponseStatus.setErrorCode(FungusError.ERROR_CODE_204));
	}
	
	private boolean generateKey(String serverPublicKey, String iv) {
		// Keys and IV are set only when getDHKeyExchanges returns true. Otherwise FungusSecurity
		// is left untouched and the loop moves to the next element.
		boolean isMatch = keyExchange.getDHKeyExchanges(serverPublicKey);
		if (isMatch) {
			FungusSecurity.setEncryptKey(keyExchange.getEncryptKey());
			FungusSecurity.setDecryptKey(keyExchange.getDecryptKey());
			// The IV is the bytes of the Independent string in the platform default charset.
			FungusSecurity.setInitialVector(iv.getBytes());
			callbackSuccess();
			return true;
		}
		return false;
	}
	
	/**
	 * Any exception thrown by the listener is caught and dropped here. Without this, it would
	 * reach callbackResponse's catch and be followed by an ERROR_CODE_204 callback after success
	 * had already been reported.
	 */
	private void callbackSuccess() {
		try {
    		_service.callbackServiceSuccessed(null);
    	} catch (Exception ex) {
    	}
	}
}
