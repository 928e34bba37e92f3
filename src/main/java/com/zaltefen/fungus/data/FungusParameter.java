/*
 * Holds the SDK's settings and session state: developer, application, version and certificate
 * values sit in static fields, while per-session values (MSISDN, session ID, user token, statuses,
 * VM address, permission list) sit in one instance created by initialize(). Call initialize()
 * before getInstance(), getApplicationID() or any instance read, because getInstance() returns
 * null until then and after clearInstance(). FungusPermissionManagement looks up the permission
 * list stored here by API name.
 */
package com.zaltefen.fungus.data;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.connection.FungusConnectionProcess;

import java.util.Hashtable;

/**
 * Manage Fungus's paramaters for SDK
 * 
 */
public final class FungusParameter {

	/**
	 * Static, so these survive initialize() and clearInstance(); only their setters change them.
	 */
	private static String developerID = "";
	private static String applicationID = "";
	private static String applicationVersion = "";
	private static String fungusCerticicateFileName = "";
	private String msisdn = "";
	private String sessionID = "";
	private String userToken = "";
	private String userStatus = "";
	private String appStatus = "";
	/**
	 * isProduction() compares these against appStatus, not userStatus.
	 */
	public static final String USERSTATUS_STAGING = "1"; 
	public static final String USERSTATUS_PRODUCTION = "2"; 
	private String vmIP = "";
	private String vmUrl = "";

	private Hashtable<String, FungusPermission> permissionList = new Hashtable<String, FungusPermission>();
	private static FungusParameter _instance;

	/**
	 * Log important Fungus's parameters
	 */
	private void verifyFungusParam() {

		Debugger.log(FungusParameter.class.getName(), "developerID: " + developerID);
		Debugger.log(FungusParameter.class.getName(), "applicationID: " + applicationID);
		Debugger.log(FungusParameter.class.getName(), "applicationVersion: " + applicationVersion);
		Debugger.log(FungusParameter.class.getName(), "fungusCerticicateFileName: " + fungusCerticicateFileName);
		Debugger.log(FungusParameter.class.getName(), "msisdn: " + msisdn);
		// session and token values are secrets, only show whether they are set
		Debugger.log(FungusParameter.class.getName(), "sessionID: " + ("".equals(sessionID) ? "" : "****"));
		Debugger.log(FungusParameter.class.getName(), "userToken: " + ("".equals(userToken) ? "" : "****"));
		Debugger.log(FungusParameter.class.getName(), "vmIP: " + vmIP);
		Debugger.log(FungusParameter.class.getName(), "vmUrl: " + vmUrl);
		Debugger.log(FungusParameter.class.getName(), "userStatus: " + userStatus);
		Debugger.log(FungusParameter.class.getName(), "permissionList Size: " + permissionList.size());
	}

	/**
	 * Resets the connection cookie and token and both permission high-water levels, then replaces
	 * the instance with a fresh one whose string fields are all empty; static IDs set earlier are
	 * kept.
	 */
	public static void initialize() {
		FungusConnectionProcess.clearSession(); //clear Session when create new FungusParameter object
		FungusPermissionManagement.clearPermission();
		_instance = new FungusParameter();
		_instance.setSessionID("");
	}

	public static FungusParameter getInstance() {
		return _instance;
	}

	public static void clearInstance() {
		_instance = null;
	}

	public static void setApplicationID(String appID) {
		applicationID = appID;
	}

	public static String getApplicationID() {
		// An appStatus other than "2" or empty swaps the first character of applicationID for "3":
		// with appStatus "1" and ID "51234" the result is "31234". An empty or production
		// appStatus returns the ID unchanged.
		if (!getInstance().isProduction()) { 
			if(!getInstance().getAppStatus().equals("")) {
				return "3" + applicationID.substring(1);
			}
			else {
				return applicationID;	
			}
		}
		return applicationID;
	}

	public static void setApplicationVersion(String appVersion) {
		applicationVersion = appVersion;
	}

	public static String getApplicationVersion() {
		return applicationVersion;
	}

	public static void setDeveloperID(String devID) {
		developerID = devID;
	}

	public static String getDeveloperID() {
		return developerID;
	}

	public static void setFungusCerticicateFileName(String certificate) {
		fungusCerticicateFileName = certificate;
	}

	public static String getFungusCerticicateFileName() {
		return fungusCerticicateFileName;
	}

	public void setSessionID(String ssID) {
		sessionID = ssID;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setMSISDN(String number) {
		msisdn = number;
	}

	public String getMSISDN() {
		return msisdn;
	}

	public void clearUserToken() {
		userToken = "";
	}

	public void setUserToken(String token) {
		userToken = token;
	}

	public String getUserToken() {
		return userToken;
	}

	/**
	 * Login is needed whenever no user token is held; clearUserToken() and initialize() both make
	 * this true.
	 */
	public boolean isRequestLogin() {
		return userToken.equals("");
	}

	public void setVmIP(String ip) {
		vmIP = ip;
	}

	public String getVmIP() {
		return vmIP;
	}

	public void setVmUrl(String url) {
		vmUrl = url;
	}

	public String getVmUrl() {
		return vmUrl;
	}

	public void setUserStatus(String status) {
		userStatus = status;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setAppStatus(String status) {
		appStatus = status;
	}

	public String getAppStatus() {
		return appStatus;
	}

	/**
	 * An empty appStatus counts as production, so a fresh instance is production until
	 * setAppStatus gives another value such as USERSTATUS_STAGING.
	 */
	public boolean isProduction() {
		if(((getAppStatus().equals(USERSTATUS_PRODUCTION) || getAppStatus().equals(""))))
			return true;
		return false;
	}

	public void setPermissionList(
			Hashtable<String, FungusPermission> permission) {
		permissionList = permission;
	}

	public Hashtable<String, FungusPermission> getPermissionList() {
		return permissionList;
	}

	public void clearSession() {
		setSessionID("");
	}

	/**
	 * Authenticated means only that a session ID is set; clearSession() and initialize() both
	 * reset it to empty.
	 */
	public boolean isAuthenticated() {
		return !getSessionID().equals("");
	}
}
