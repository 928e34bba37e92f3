package com.zaltefen.fungus.service.pushnotification;

import android.util.Log;

import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.challengehandler.ChallengeHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the login challenge for the realm it was built with, using the user and password passed in.
 */
public class SampleAppRealmChallengeHandler extends ChallengeHandler {

	private String _user = "";
	private String _password = "";
    private static final String TAG = "Push AppRealm Handler";

	public SampleAppRealmChallengeHandler(String realm, String user, String password) {
		super(realm);
		this._user = user;
		this._password = password;
	}

	@Override
	public boolean isCustomResponse(final WLResponse response) {
		Log.d(TAG, "isCustomResponse called");

		// A null response or a null response text is never treated as a challenge.
		if (response == null || response.getResponseText() == null)
			return false;
		else
			return (response.getResponseText().indexOf("j_security_check") != -1);
	}

	@Override
	public void handleChallenge(WLResponse response) {
		Log.d(TAG, "handleChallenge called user: " + this._user);
		Map<String, String> requestParameters = new HashMap<String, String>();
		requestParameters.put("j_username", this._user);
		requestParameters.put("j_password", this._password);
		submitLoginForm("j_security_check", requestParameters, null, 0, "post");
	}

	@Override
	public void onSuccess(WLResponse response) {
		Log.d(TAG, "onSuccess called");
		// If a response after login still contains the login form marker, the credentials were not
		// accepted. It is then sent to onFailure, which fails the pending request.
		if (isCustomResponse(response)){
			Log.d(TAG, "onSuccess called --> Failed - wrong credentials");
			onFailure(new WLFailResponse(response));
		}
		else  {
			Log.d(TAG, "onSuccess called --> submitSuccess");
			submitSuccess(response);
		}

	}

	@Override
	public void onFailure(WLFailResponse failure) {
		Log.e(TAG, "onFailure called: <" + failure.getErrorCode() + "> " + failure.getErrorMsg());
		// The request that met the challenge (the connect) fails with it, so its listener hears of it.
		activeRequest.processFailureResponse(failure);
		clearChallengeRequests();
	}
}
