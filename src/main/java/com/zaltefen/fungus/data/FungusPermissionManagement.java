/*
 * Decides whether one API may be called and whether it needs a login, from the FungusPermission
 * stored under that API name in FungusParameter. Each API's level is secure level times ten plus
 * API level, compared with two static high-water marks, one for secure level 9 and one for all
 * others, shared by every instance until clearPermission() resets them.
 */
package com.zaltefen.fungus.data;

import com.zaltefen.fungus.admin.Debugger;

public class FungusPermissionManagement {


	private FungusPermission permission;
	private static int currentPermissionLevel = 0;
	private static int currentSpecialPermissionLevel = 0;
	private final int SPECIAL_SECURE_LEVEL = 9;

	public static final byte API_DENY = 0;
	public static final byte LOGIN_NONE = 1;
	public static final byte LOGIN_ANY = 2;
	public static final byte LOGIN_PASSWORD = 3;
	public static final byte LOGIN_OTP = 4;
	public static final byte LOGIN_PIN = 5;

	/**
	 * With no FungusParameter instance or a null api, the exception is caught and permission stays
	 * null, so isApiAllow() returns false.
	 */
	public FungusPermissionManagement(String api) {
		try {
			permission = FungusParameter.getInstance().getPermissionList().get(api);
		}
		catch(Exception ex) {
			Debugger.logE(getClass().getName(), "Permission list not exist.");
		}
	}
	public boolean isApiAllow() {

		if(permission == null || getApiLevel() == API_DENY) {
			return false;
		}
		return true;
	}


	public String getApiName() {
		try{
			return permission.getApiName();
		}
		catch(Exception ex) {
			return "";
		}
	}
	private int getSecurityLevel() {
		try {
			return Integer.parseInt(permission.getSecureLevel());
		}
		catch(Exception e) {
			return 0;
		}
	}
	public int getApiLevel() {
		try {
			return Integer.parseInt(permission.getApiLevel());
		}
		catch(Exception e) {
			return 0;
		}
	}
	private boolean isSpecialSecureGroup() {
		if(getSecurityLevel() == SPECIAL_SECURE_LEVEL) {
			return true;
		}
		return false;
	}
	private int getPermissionLevel() {
		
		int permissionLevel = 0;
		
		try{
			// Secure "1" and API level "4" give 14; a missing or non-digit code counts as 0.
			int secureLevel = getSecurityLevel() * 10;
			int authenType = getApiLevel();
			permissionLevel = secureLevel + authenType;
			
		}catch(Exception e){			
		}

		return permissionLevel;
		
		
		
	}
	/**
	 * Only raises the mark of this API's group: with the mark at 13, an API at 12 leaves it alone
	 * and one at 14 sets it to 14.
	 */
	public void setCurrentPermissionLevel() {
		
		try {
			if(isSpecialSecureGroup()) {
				if(currentSpecialPermissionLevel < getPermissionLevel()) {
					currentSpecialPermissionLevel = getPermissionLevel();
				}
			}
			else {
				if(currentPermissionLevel < getPermissionLevel()) {
					currentPermissionLevel = getPermissionLevel();
				}
			}	
		}
		catch(Exception e) {
			
		}

		

	}

	/**
	 * LOGIN_NONE APIs never need login; otherwise login is needed only while the group's mark is
	 * below this API's level, so a mark of 13 passes an API at 13 but not one at 14.
	 */
	public boolean isRequireLogin() {	

		if(getApiLevel() == LOGIN_NONE){
			return false;
		}
		else if(isSpecialSecureGroup()){
			Debugger.log(getClass().getName(), "Permission Level: " + currentSpecialPermissionLevel + " / " + getPermissionLevel());
			if(currentSpecialPermissionLevel < getPermissionLevel()) {
				return true;
			}
			return false;
		}
		else {
			Debugger.log(getClass().getName(), "Permission Level: " + currentPermissionLevel + " / " + getPermissionLevel());
			if(currentPermissionLevel < getPermissionLevel()){
				return true;
			}
			return false;
		}
	}
	
	public static void clearPermission ()
	{
		currentPermissionLevel = 0;
		currentSpecialPermissionLevel = 0;
		
	}
}
