/*
 * Chooses the login handler for an API from its permission level.
 */
package com.zaltefen.fungus.service.login;

import android.content.Context;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.data.FungusPermissionManagement;
import com.zaltefen.fungus.service.InterfaceRequestFungusService;
import com.zaltefen.fungus.service.callback.CallbackService;

public class LoginFactory {
	/**
	 * Returns null when the API is not allowed or its level matches no case, so the caller must
	 * check for null before calling loginRequest. LOGIN_NONE, LOGIN_ANY and LOGIN_PASSWORD all
	 * fall through to RequestPassword, while LOGIN_OTP and LOGIN_PIN get their own handlers.
	 */
	public static RequestLoginBase getLoginBase(Context context,String api,CallbackService service,InterfaceRequestFungusService login) {
		FungusPermissionManagement permission =  new FungusPermissionManagement(api);
		if(permission.isApiAllow()) {
			Debugger.logD("LoginFactory", "API Level " + permission.getApiLevel());
			switch (permission.getApiLevel()) {
			case FungusPermissionManagement.LOGIN_OTP:
				return new LoginOTP(context,permission,service,login);
			case FungusPermissionManagement.LOGIN_NONE:
			case FungusPermissionManagement.LOGIN_ANY:
			case FungusPermissionManagement.LOGIN_PASSWORD:return new RequestPassword(context, permission, service, login);
			case FungusPermissionManagement.LOGIN_PIN:return new RequestPin(context, permission, service, login);
			}
		}
		return null;
	}

}
