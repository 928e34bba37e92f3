/*
 * Login handler that calls the main API directly unless the API's permission requires login, in
 * which case a credentials dialog must be accepted first. Unlike LoginOTP, it does not consult the
 * global login flag.
 */
package com.zaltefen.fungus.service.login;

import android.content.Context;
import android.widget.Toast;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.callback.CallbackDialog;
import com.zaltefen.fungus.data.FungusPermissionManagement;
import com.zaltefen.fungus.dialog.DialogUserAuthen;
import com.zaltefen.fungus.service.InterfaceRequestFungusService;
import com.zaltefen.fungus.service.callback.CallbackService;

public class RequestPassword extends RequestLoginBase {

	private final String LOGIN_TITLE = "Login";
	private final String LOGIN_MESSAGE = "Please input username and Password.";
	private final String LOGIN_WARING = "Invalid username or password.";
	private String username = "";
	private String password = "";
	/**
	 * Created only when login is required; the dialog callbacks read the credentials from it.
	 */
	private DialogUserAuthen login;

	public RequestPassword(Context context,FungusPermissionManagement permission,CallbackService service,InterfaceRequestFungusService login) {
		super(context,permission,service, login);
	}

	@Override
	public void loginRequest() {
		Debugger.log(getClass().getName(), "Is permission '" + permission.getApiName() + "' are allowed : " + permission.isApiAllow());
		Debugger.log(getClass().getName(), "Is require login : " + permission.isRequireLogin());
		// isApiAllow is only logged; the branch depends on isRequireLogin alone.
		if (!permission.isRequireLogin()) {
			Debugger.log(getClass().getName(), "Call Main API");
			requestService();
		} else {
			Debugger.log(getClass().getName(), "Show Login Popup");
			// Failing shows the invalid-credentials toast and reopens the dialog. Cancel does
			// nothing, so no API call is made.
			login = new DialogUserAuthen(new CallbackDialog() {
				@Override
				public void onClickCancel() {}
				@Override
				public void onClickAccecpt() {
					username = login.getUsername();
					password = login.getPassword();
					requestLogin();
				}
				
				@Override
				public void onFailed() {
					Toast.makeText(_context,LOGIN_WARING, Toast.LENGTH_LONG).show();
				    login.showPopup(_context, LOGIN_TITLE,LOGIN_MESSAGE);
				}
			});
			login.showPopup(_context,LOGIN_TITLE,LOGIN_MESSAGE);
		}
	}

	/**
	 * The permission level is updated before the API call is issued.
	 */
	public void requestLogin() {
		permission.setCurrentPermissionLevel();
		requestService();
	}

}
