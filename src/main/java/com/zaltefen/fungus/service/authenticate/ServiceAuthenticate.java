/*
 * Runs a three-step startup chain: a key exchange, then an order-ID request, then an encrypted
 * developer authentication request whose reply this class parses. Each step starts only from the
 * success callback of the step before it. An error at any step goes straight to the caller's
 * callback, so later steps never run. The authentication reply is checked against the order ref
 * generated just before sending. Its session, status, VM, MSISDN and permission values are then
 * written into the FungusParameter singleton, and success is reported with no data.
 */
package com.zaltefen.fungus.service.authenticate;

import android.app.Activity;
import android.util.Log;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.configuration.FungusConfiguration;
import com.zaltefen.fungus.configuration.FungusError;
import com.zaltefen.fungus.connection.FungusConnectionProcess;
import com.zaltefen.fungus.connection.FungusRequestPackage;
import com.zaltefen.fungus.data.FungusParameter;
import com.zaltefen.fungus.data.FungusPermission;
import com.zaltefen.fungus.security.FungusSecurity;
import com.zaltefen.fungus.service.RequestSecurityService;
import com.zaltefen.fungus.service.ResponseData;
import com.zaltefen.fungus.service.ResponseStatus;
import com.zaltefen.fungus.service.callback.CallbackService;
import com.zaltefen.fungus.service.common.ServiceOrderId;
import com.zaltefen.fungus.service.common.callback.CallbackserviceOrderId;
import com.zaltefen.fungus.service.common.response.ResponseServiceOrderId;
import com.zaltefen.fungus.utils.FungusUtilities;
import com.zaltefen.utils.Utilities;
import com.zaltefen.utils.XMLParser;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ServiceAuthenticate extends RequestSecurityService {
	private static final String TAG = "Service Authenticate";
	private static final String LOG_REQUEST = "Request Authentication:";
	private static final String LOG_PERMISSION_SIZE = "ApplicationPermission Size";
	private static final String LOG_SESSION_ID = "Session-ID: ";
	private static final String LOG_APP_STATUS = "App Status: ";
	private static final String LOG_USER_STATUS = "User Status: ";
	private static final String LOG_VM_IP = "VM IP: ";
	private static final String LOG_VM_URL = "VM URL: ";
	private static final String LOG_MSISDN = "MSISDN: ";
	/**
	 * XML that callbackResponse parses instead of the received response whenever
	 * Debugger.isOnline() is false. It is first passed through XMLParser.setOriginalCharacter.
	 */
	private static final String TMP_RES = "<?xml version=quot;1.0quot; encoding=quot;utf-8quot;?><RequestDeveloperAuthenticateResponse><OperationStatus><OrderRef>1904bb0905b62141</OrderRef><ResponseCode>0</ResponseCode><Description>OK.</Description></OperationStatus><SessionInfo><SessionID>6362287178128712</SessionID></SessionInfo><PermissionFeaturedInfo><VmUrl /><VmIP /><MSISDN /><UserStatus /><Permissions><Permission><PermissionName>AIS Exclusive</PermissionName><PermissionStatus>0100</PermissionStatus></Permission><Permission><PermissionName>AIS Privilege</PermissionName><PermissionStatus>1100</PermissionStatus></Permission><Permission><PermissionName>Get MSISDN</PermissionName><PermissionStatus>0100</PermissionStatus></Permission><Permission><PermissionName>Charging</PermissionName><PermissionStatus>0100</PermissionStatus></Permission><Permission><PermissionName>Push Notification</PermissionName><PermissionStatus>0100</PermissionStatus></Permission></Permissions></PermissionFeaturedInfo></RequestDeveloperAuthenticateResponse>";
	
	private ServiceKeyExchange serviceKeyExchange;
	/**
	 * Static, so each new ServiceAuthenticate replaces the single instance shared by all of them.
	 * callbackResponse uses whichever was created last.
	 */
	private static AuthenticateResponseData responseData;
	
	/**
	 * Constructor to initial the {@link ServiceAuthenticate} class.
	 * @param context - Using for sending/receiving data to/from the DApp (or SDK call this).
	 * @param callback - The service callback class.
	 */
	public ServiceAuthenticate(Activity context, CallbackService callback) {
		super(context, callback);
		responseData = new AuthenticateResponseData();
	}
	
	
	/**
	 * Starts the chain at the key exchange. The order-ID and authentication requests follow only
	 * from the key exchange's success callback.
	 */
	public void fungusRequest() {
		requestKeyExchange(true);
	}

	private void requestKeyExchange(boolean isSecure) {
		// The key exchange's success data is ignored and only triggers the next step. Its error
		// status is forwarded unchanged to this service's caller.
		serviceKeyExchange = new ServiceKeyExchange(_context, new CallbackService() {
			@Override
			public void callbackServiceSuccessed(ResponseData data) {
				requestOrderID();
			}

			@Override
			public void callbackServiceError(ResponseStatus response) {
				_service.callbackServiceError(response);
			}
		});
		serviceKeyExchange.setShowProgress(isShowProgress());
		serviceKeyExchange.sendRequest();
	}
	
	/**
	 * Fetches an order ID, stores it with setOrderId and then sends authentication. The ID must be
	 * stored first because requestAuthentication reads it through getOrderID. A failure here is
	 * forwarded to the caller, and authentication is not sent.
	 */
	public final void requestOrderID() {
		ServiceOrderId service = new ServiceOrderId(_context, new CallbackserviceOrderId() {
			@Override
			public void callbackServiceSuccessed(ResponseServiceOrderId data) {
				setOrderId(data.getOrderId());
				requestAuthentication();
			}
			@Override
			public void callbackServiceError(ResponseStatus response) {
				_service.callbackServiceError(response);
			}
		});
		service.setShowProgress(isShowProgress());
		service.fungusRequest();
	}
	
	/**
	 * Checks preconditions in order. First, the fingerprint and certificate must both be
	 * non-empty, otherwise ERROR_CODE_203. Next, the application ID, application version and
	 * developer ID must all be non-empty, otherwise ERROR_CODE_101. The request is sent only when
	 * both checks pass.
	 */
	protected void requestAuthentication() {
		// The order ref generated here is the one callbackResponse later matches the reply status
		// against.
		setOrderRef();
		String fingerPrint = FungusUtilities.getFingerPrint(_context);
		String certificate = FungusUtilities.getCertificate(_context);
		if (!fingerPrint.equals("") && !certificate.equals("")) {
			if (!FungusParameter.getApplicationID().equals("")
					&& !FungusParameter.getApplicationVersion().equals("")
					&& !FungusParameter.getDeveloperID().equals("")
					) {
				FungusRequestPackage req = new FungusRequestPackage();
				req.setRootName("RequestDeveloperAuthenticate");
				req.addParameter("OrderRef", getOrderRef());
				req.addParameter("OrderID", getOrderID());
				req.addParameter("AppID", FungusParameter.getApplicationID());
				req.addParameter("AppVersion", FungusParameter.getApplicationVersion());
				req.addParameter("FungusVersion", "Android_FG_v1.1.1.0");
				req.addParameter("FingerPrint", fingerPrint);
				req.addParameter("DeveloperID", FungusParameter.getDeveloperID());
				req.addParameter("Certificate", certificate);
				req.addParameter("SeriaNumber", Utilities.getSerialNumber(_context));
				req.addParameter("ModelDevice", Utilities.getDeviceModel());
				req.addParameter("MACAddress", Utilities.getMacAddress(_context));
				req.addParameter("IMEI", Utilities.getIMEI(_context));
				req.addParameter("MSISDN", Utilities.getMISIDN(_context));

				// Passes true, unlike the key-exchange request, which passes false. By this point
				// in the chain, ServiceKeyExchange.generateKey has already set the FungusSecurity
				// keys and IV.
				byte[] reqData = FungusSecurity.getFungusEncryptData(req.getFullPackage(), true);
				FungusConnectionProcess conn = new FungusConnectionProcess();
				// Passes this service as the listener; the server reply is handled in
				// callbackResponse.
				conn.connect(_context, FungusConfiguration.getServerURL() + "RequestAuthenticate.ashx", reqData, this, isShowProgress());
			} else {
				FungusError.showErrorLog(FungusError.ERROR_CODE_101);
				callbackError("Startup SDK", ResponseStatus.setErrorCode(FungusError.ERROR_CODE_101));
			}
		} else {
			Debugger.logE("Authentication failed.");
			// Only an empty fingerprint gets the extra log line. An empty certificate alone
			// reports ERROR_CODE_203 without it.
			if (fingerPrint.equals("")) {
				Debugger.logE("Coundn't find SDK.");	
			}
			FungusError.showErrorLog(FungusError.ERROR_CODE_203);
			callbackError("Startup SDK", ResponseStatus.setErrorCode(FungusError.ERROR_CODE_203));
		}
	}
	
	@Override
	public void callbackResponse(String response, int serviceType) {
		// The order ID is cleared as soon as any reply arrives, whether or not authentication
		// later succeeds.
		clearOrderID();
		if (!Debugger.isOnline()) {
			response = XMLParser.setOriginalCharacter(TMP_RES);
		}
		try {
			Document doc = XMLParser.getDomElement(response);
			ResponseStatus status = new ResponseStatus();
			status.setServiceStatus(doc, getOrderRef());
			if (status.isResponseSuccess()) {
				responseData.setAuthenticateResponseData(doc);
				Log.i("Startup SDK", "Authentication successed.");
				// No data is passed on success; the parsed results are kept only in
				// FungusParameter.
				callbackSuccess(TAG, null);
			} else {
				Log.e("Startup SDK", "Error " + status.getResponseCode() + "(" + status.getDescription() + ")");
				callbackError(TAG, status);
			}
		} catch(Exception ex) {
			// Any exception goes to responseError rather than callbackError. That includes parse
			// failures and failures while storing the response data.
			responseError();
		}
	}
	
	/**
	 * Copies the fields of a successful reply into the FungusParameter singleton instead of
	 * holding them itself.
	 */
	private final class AuthenticateResponseData {
		protected void setAuthenticateResponseData(Document doc) {
			
			Element element = null;
			
			// Each SessionInfo element overwrites the session ID, so with several elements the
			// last one wins.
			NodeList node = doc.getElementsByTagName("SessionInfo");
			for (int i = 0; i < node.getLength(); i++) {
				element = (Element)node.item(i);
				String sessionId = XMLParser.getValue(element, "SessionID");
				FungusParameter.getInstance().setSessionID(sessionId);
				// The session id is a credential; only its presence is logged.
				Debugger.logI(TAG, LOG_SESSION_ID + (sessionId == null || sessionId.length() == 0 ? "none" : "received"));
			}
			// Values from each PermissionFeaturedInfo element are stored as read. With more than
			// one element, later ones overwrite earlier ones.
			node = doc.getElementsByTagName("PermissionFeaturedInfo");
			for (int i = 0; i < node.getLength(); i++) {
				element = (Element)node.item(i);

				String appStatus = XMLParser.getValue(element, "AppStatus");
				String userStatus = XMLParser.getValue(element, "UserStatus");
				String vmIp = XMLParser.getValue(element, "VmIP");
				String vmUrl = XMLParser.getValue(element, "VmUrl");
				String msisdn = XMLParser.getValue(element, "MSISDN");
				FungusParameter.getInstance().setAppStatus(appStatus);
				FungusParameter.getInstance().setUserStatus(userStatus);
				FungusParameter.getInstance().setVmIP(vmIp);
				FungusParameter.getInstance().setVmUrl(vmUrl);
				FungusParameter.getInstance().setMSISDN(msisdn);
				Debugger.logI(TAG, LOG_APP_STATUS + appStatus);
				Debugger.logI(TAG, LOG_USER_STATUS + userStatus);
				Debugger.logI(TAG, LOG_VM_IP + vmIp);
				Debugger.logI(TAG, LOG_VM_URL + vmUrl);
				Debugger.logI(TAG, LOG_MSISDN + msisdn);
				
				NodeList newNode = element.getElementsByTagName("Permissions");
				int size = newNode.getLength();
				// With no Permissions element, the whole method returns. The stored permission
				// list is left unchanged, and any later PermissionFeaturedInfo elements are not
				// read.
				if (size == 0) {
					return;
				}
				// Only the first Permissions element is read.
				element = (Element)newNode.item(0);
				NodeList subNode = element.getElementsByTagName("Permission");
				size = subNode.getLength();
				Debugger.logI(TAG, "********* " + LOG_PERMISSION_SIZE + size);
				if (size < 0) {
					return;
				}
				// Keyed by getApiName, so two Permission entries with the same name keep only the
				// later one. The finished table replaces the stored list in a single call.
				Hashtable<String, FungusPermission> permissionList = new Hashtable<String, FungusPermission>();
				for (int j = 0; j < size; j++) {
					element = (Element)subNode.item(j);
					FungusPermission permission = new FungusPermission(element);
					permissionList.put(permission.getApiName(), permission);
				}
				FungusParameter.getInstance().setPermissionList(permissionList);
			}
		}
	}
}
