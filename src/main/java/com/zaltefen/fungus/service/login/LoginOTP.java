/*
 * Login handler that, when login is needed, collects credentials in a dialog before calling the
 * main API through requestService. Login is needed if either the global login flag or the API's
 * permission asks for it; otherwise the API is called directly.
 */
package com.zaltefen.fungus.service.login;

import android.content.Context;
import android.widget.Toast;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.callback.CallbackDialog;
import com.zaltefen.fungus.data.FungusParameter;
import com.zaltefen.fungus.data.FungusPermissionManagement;
import com.zaltefen.fungus.dialog.DialogUserAuthen;
import com.zaltefen.fungus.service.InterfaceRequestFungusService;
import com.zaltefen.fungus.service.callback.CallbackService;

public class LoginOTP extends RequestLoginBase {
	private String username = "";
	private String password = "";
	private boolean _isEncrypt;
	private DialogUserAuthen login;

	public LoginOTP(Context context, FungusPermissionManagement permission ,CallbackService service,InterfaceRequestFungusService login) {
		super(context, permission ,service, login);
	}

	@Override
	public void loginRequest() {
		checkUserPermission();
	}

	private void checkUserPermission() {
		Debugger.log("RequestOTP",
				"Is permission are allowed : " + permission.isApiAllow());
		if (FungusParameter.getInstance().isRequestLogin()
				|| permission.isRequireLogin()) {

			// Accepting reads the entered credentials and continues. Failing shows a toast and
			// reopens the same dialog, so the loop ends only on accept or cancel. Cancel does
			// nothing, so no API call is made.
			login = new DialogUserAuthen(new CallbackDialog() {
				@Override
				public void onClickAccecpt() {
					username = login.getUsername();
					password = login.getPassword();
					requestLogin();
				}

				@Override
				public void onClickCancel() {
				}

				@Override
				public void onFailed() {
					Toast toast = Toast.makeText(_context,
							"Please Input Username or Password.",
							Toast.LENGTH_LONG);
					toast.show();
					login.showPopup(_context, "Login", "Message");
				}
			});
			login.showPopup(_context, "Login", "Message");
		} else {
			requestService();
		}
	}


	/**
	 * The API call is issued before the permission level is updated.
	 */
	public void requestLogin() {
		requestService();
		permission.setCurrentPermissionLevel();
	}
}
