package com.zaltefen.example;

import android.app.Activity;
import android.os.Bundle;

import com.zaltefen.fungus.developer.Developer;
import com.zaltefen.fungus.service.ResponseStatus;
import com.zaltefen.fungus.service.aisexclusive.ServiceCustProfile;
import com.zaltefen.fungus.service.aisexclusive.callback.CallbackServiceCustProfile;
import com.zaltefen.fungus.service.aisexclusive.response.ResponseServiceCustProfile;

/** The README's example: an app's Activity that configures the SDK and asks for a customer profile. */
public class ProfileActivity extends Activity {
	public static final String EXTRA_MSISDN = "msisdn";
	public String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the app's ID, developer ID and version as registered, and its certificate asset
		Developer.setFungusParameter("1000000001", "DEV0001", "1.0", "fungus_app.cer");

		ServiceCustProfile profile = new ServiceCustProfile(this, new CallbackServiceCustProfile() {
			@Override
			public void callbackServiceSuccessed(ResponseServiceCustProfile data) {
				result = "Brand " + data.getBrandId() + ", language " + data.getLanguage();
			}

			@Override
			public void callbackServiceError(ResponseStatus status) {
				result = "Error " + status.getResponseCode() + " " + status.getDescription();
			}
		});
		profile.setParameter(getIntent().getStringExtra(EXTRA_MSISDN));
		profile.fungusRequest();
	}
}
