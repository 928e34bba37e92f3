/*
 * Base for requests that must pass a permission check, an optional login and an order-ID request
 * before the subclass sends its own request. fungusRequest runs checkUserPermission, which stops
 * with error 103, shows a login dialog, or goes straight to requestOrderID. A successful order-ID
 * reply then triggers the abstract sendRequest.
 */
package com.zaltefen.fungus.service.login;

import android.app.Activity;
import android.widget.Toast;

import com.zaltefen.fungus.callback.CallbackDialog;
import com.zaltefen.fungus.configuration.FungusError;
import com.zaltefen.fungus.data.FungusParameter;
import com.zaltefen.fungus.data.FungusPermission;
import com.zaltefen.fungus.data.FungusPermissionManagement;
import com.zaltefen.fungus.dialog.DialogUserAuthen;
import com.zaltefen.fungus.service.RequestSecurityService;
import com.zaltefen.fungus.service.ResponseStatus;
import com.zaltefen.fungus.service.callback.CallbackService;
import com.zaltefen.fungus.service.common.ServiceOrderId;
import com.zaltefen.fungus.service.common.callback.CallbackserviceOrderId;
import com.zaltefen.fungus.service.common.response.ResponseServiceOrderId;

public abstract class RequestLogin extends RequestSecurityService {
	/**
	 * False until fungusRequest runs; that method is the only caller of checkUserPermission and
	 * passes true.
	 */
	private boolean _isEncrypt;
	private String username = "";
	private String password = "";
	private DialogUserAuthen login;
	private FungusPermissionManagement permission;


	/**
	 * Passes an empty API name to the permission manager.
	 */
	public RequestLogin(Activity context, CallbackService service) {
		super(context, service);
		permission =  new FungusPermissionManagement("");
	}

	public RequestLogin(Activity context, CallbackService service,FungusPermission api) {
		super(context, service);
		permission =  new FungusPermissionManagement(api.getApiName());
	}

	public void  fungusRequest() {
		checkUserPermission(true);
	}
	protected abstract void sendRequest();

	/**
	 * Lets sendRequest match the encryption flag used for the order-ID request.
	 */
	protected boolean isSecure() {
		return _isEncrypt;
	}

	private void checkUserPermission(final boolean isSecure) {
		_isEncrypt = isSecure;

		// A disallowed API reports error 103 through callbackError and returns, so no dialog or
		// request follows.
		if (!permission.isApiAllow()) {
			FungusError.showErrorLog(FungusError.ERROR_CODE_103);
			this.callbackError("Login",
					ResponseStatus.setErrorCode(FungusError.ERROR_CODE_103));
			return;
		}
		if (FungusParameter.getInstance().isRequestLogin()
				|| permission.isRequireLogin()) {

			// On accept, the permission level is set before the order ID is requested. On failure,
			// a toast is shown and the dialog reopens. Cancel stops the flow with no callback.
			login = new DialogUserAuthen(new CallbackDialog() {
				@Override
				public void onClickAccecpt() {
					username = login.getUsername();
					password = login.getPassword();
					requestPaymentLogin(isSecure);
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
			requestOrderID(isSecure);
		}
	}

	private void requestPaymentLogin(boolean isSecure) {
		permission.setCurrentPermissionLevel();
		requestOrderID(isSecure);
	}

	private void requestOrderID(final boolean isSecure) {
		ServiceOrderId serviceReqTransID = new ServiceOrderId(this._context,
				new CallbackserviceOrderId() {
					@Override
					public void callbackServiceSuccessed(
							ResponseServiceOrderId response) {
						// The returned order ID is not passed on; success only starts the subclass
						// request.
						sendRequest();
					}

					@Override
					public void callbackServiceError(ResponseStatus status) {
						_service.callbackServiceError(status);
					}
				});
		if (isSecure) {
			serviceReqTransID.fungusRequest();
		} else {
			serviceReqTransID.fungusRequestTest();
		}
	}
}
