package com.zaltefen.fungus.service.login;

import android.content.Context;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.data.FungusPermissionManagement;
import com.zaltefen.fungus.service.InterfaceRequestFungusService;
import com.zaltefen.fungus.service.callback.CallbackService;

public class LoginFactory {
	public static RequestLoginBase getLoginBase(Context context,String api,CallbackService service,InterfaceRequestFungusService login) {
		FungusPermissionManagement permission =  new FungusPermissionManagement(api);
		if(permission.isApiAllow()) {
			Debugger.logD("LoginFactory", "API Level " + permission.getApiLevel());
			switch (permission.getApiLevel()) {
			case 4:
				return new LoginOTP(context,permission,service,login);
			case 1:
			case 2:
			case 3:return new RequestPassword(context, permission, service, login);
			case 5:return new RequestPin(context, permission, service, login);
			}
		}
		return null;
	}

}
