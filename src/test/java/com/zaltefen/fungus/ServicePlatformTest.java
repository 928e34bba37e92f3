/*
 * Each test builds an Activity through Platform, drives one SDK service whose callback fills a
 * Result, then waits for that answer or for the dialogs the request raises, with replies computed
 * by ServicePlatformStub from each request. profile and getMsisdn return before any answer, so
 * their callers can first fill in login or OTP dialogs and then await done(). requestOtp and
 * loginByOtp block until an answer. Tests that change a permission through setPermission put back
 * 0100 in finally, because the stub keeps its data in static fields that later tests share.
 */
package com.zaltefen.fungus;

import static com.zaltefen.fungus.Platform.await;
import static com.zaltefen.fungus.Platform.awaitDialog;
import static com.zaltefen.fungus.Platform.click;
import static com.zaltefen.fungus.Platform.fields;
import static com.zaltefen.fungus.Platform.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.zaltefen.fungus.configuration.FungusConfiguration;
import com.zaltefen.fungus.configuration.FungusError;
import com.zaltefen.fungus.connection.FungusConnectionProcess;
import com.zaltefen.fungus.data.FungusParameter;
import com.zaltefen.fungus.data.FungusPermission;
import com.zaltefen.fungus.developer.Developer;
import com.zaltefen.fungus.service.ResponseData;
import com.zaltefen.fungus.service.ResponseStatus;
import com.zaltefen.fungus.service.aisexclusive.ServiceCheckMSISDN;
import com.zaltefen.fungus.service.aisexclusive.ServiceCustProfile;
import com.zaltefen.fungus.service.aisexclusive.ServiceGetMSISDN;
import com.zaltefen.fungus.service.aisexclusive.ServiceLoginByOTP;
import com.zaltefen.fungus.service.aisexclusive.ServiceRequestOTP;
import com.zaltefen.fungus.service.aisexclusive.callback.CallbackServiceCheckMSISDN;
import com.zaltefen.fungus.service.aisexclusive.callback.CallbackServiceCustProfile;
import com.zaltefen.fungus.service.aisexclusive.callback.CallbackServiceGetMSISDN;
import com.zaltefen.fungus.service.aisexclusive.callback.CallbackServiceLoginByOTP;
import com.zaltefen.fungus.service.aisexclusive.callback.CallbackServiceRequestOTP;
import com.zaltefen.fungus.service.aisexclusive.response.ResponseServiceCustProfile;
import com.zaltefen.fungus.service.aisexclusive.response.ResponseServiceGetMSISDN;
import com.zaltefen.fungus.service.aisexclusive.response.ResponseServiceRequestOTP;
import com.zaltefen.fungus.service.authenticate.ServiceAuthenticate;
import com.zaltefen.fungus.service.callback.CallbackService;
import com.zaltefen.fungus.service.login.RequestLogin;
import com.zaltefen.utils.XMLParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import platform.ServicePlatformStub;

/** The platform services, login steps and connection from an app's Activity, through the SDK, against the stub service platform. */
@RunWith(RobolectricTestRunner.class)
public class ServicePlatformTest {

	/** What a service called back with. */
	static final class Result {
		/**
		 * Holds whatever the success callback hands over: the profile data, an MSISDN string, a
		 * transaction ID, a ResponseData or true.
		 */
		Object value;
		ResponseStatus error;

		/**
		 * Done once either callback has run; the error field is a ResponseStatus whose code the
		 * tests read.
		 */
		boolean done() {
			return value != null || error != null;
		}
	}

	@Before
	public void startPlatform() throws Exception {
		Platform.start();
	}

	/**
	 * Returns without waiting, so a caller that expects a login dialog can answer it before it
	 * awaits.
	 */
	private static Result profile(Activity activity, String msisdn) {
		final Result r = new Result();
		ServiceCustProfile service = new ServiceCustProfile(activity, new CallbackServiceCustProfile() {
			@Override
			public void callbackServiceSuccessed(ResponseServiceCustProfile data) {
				r.value = data;
			}

			@Override
			public void callbackServiceError(ResponseStatus status) {
				r.error = status;
			}
		});
		// A local number such as 0812345678 is matched by the stub as 66812345678, because it
		// swaps a leading 0 for 66.
		service.setParameter(msisdn);
		service.fungusRequest();
		return r;
	}

	private static Result getMsisdn(Activity activity) {
		final Result r = new Result();
		new ServiceGetMSISDN(activity, new CallbackServiceGetMSISDN() {
			@Override
			public void callbackServiceSuccessed(ResponseServiceGetMSISDN data) {
				r.value = data.getMSISDN();
			}

			@Override
			public void callbackServiceError(ResponseStatus status) {
				r.error = status;
			}
		}).fungusRequest();
		return r;
	}

	private static Result requestOtp(Activity activity, String msisdn) {
		final Result r = new Result();
		ServiceRequestOTP request = new ServiceRequestOTP(activity, new CallbackServiceRequestOTP() {
			@Override
			public void callbackServiceSuccessed(ResponseServiceRequestOTP data) {
				r.value = data.getTransactionId();
			}

			@Override
			public void callbackServiceError(ResponseStatus status) {
				r.error = status;
			}
		});
		request.setParameter(msisdn);
		request.fungusRequest();
		await(r::done);
		return r;
	}

	private static Result loginByOtp(Activity activity, String otp, String msisdn, String transactionId) {
		final Result r = new Result();
		ServiceLoginByOTP login = new ServiceLoginByOTP(activity, new CallbackServiceLoginByOTP() {
			@Override
			public void callbackServiceSuccessed() {
				r.value = true;
			}

			@Override
			public void callbackServiceError(ResponseStatus status) {
				r.error = status;
			}
		});
		login.setParameter(otp, msisdn, transactionId);
		login.fungusRequest();
		await(r::done);
		return r;
	}

	@Test
	public void configureAndAuthenticate() {
		Activity activity = Platform.app("device-auth", "");
		final Result r = new Result();
		new ServiceAuthenticate(activity, new CallbackService() {
			@Override
			public void callbackServiceSuccessed(ResponseData response) {
				r.value = true;
			}

			@Override
			public void callbackServiceError(ResponseStatus status) {
				r.error = status;
			}
		}).fungusRequest();
		await(r::done);
		assertEquals(true, r.value);
		// The stub makes the session ID with randomText(16), giving 16 hex characters.
		assertEquals(16, FungusParameter.getInstance().getSessionID().length());
		// Both values come from the matching App entry's VmUrl and VmIP attributes, returned in
		// PermissionFeaturedInfo.
		assertEquals("http://vm.platform.stub/", Developer.getVmURL());
		assertEquals("vm.platform.stub", Developer.getVmIP());
		assertEquals(5, FungusParameter.getInstance().getPermissionList().size());
		// The stub's default status for this permission is 0100, and the SDK is expected to report
		// it as level 1.
		assertEquals("1", FungusParameter.getInstance().getPermissionList().get("AIS Exclusive").getApiLevel());
		Developer.clearParameter();
		// clearParameter drops the singleton, so getInstance gives null until the next
		// authentication.
		assertEquals(null, FungusParameter.getInstance());
	}

	@Test
	public void customerProfile() {
		Result r = profile(Platform.app("device-profile", ""), "0898765432");
		await(r::done);
		ResponseServiceCustProfile data = (ResponseServiceCustProfile) r.value;
		assertEquals("3", data.getBrandId());
		assertEquals("Eng", data.getLanguage());
	}

	@Test
	public void checkMsisdnRegistersTheDeviceWhoseNumberGetMsisdnThenGives() {
		// In the stub, the register step looks up the MSISDN the session authenticated with, not a
		// number sent to the service, and stores it for this device. getMsisdn then returns it in
		// the 66 form, so 0812345678 comes back as 66812345678.
		Activity activity = Platform.app("device-known", "0812345678");
		final Result r = new Result();
		new ServiceCheckMSISDN(activity, new CallbackServiceCheckMSISDN() {
			@Override
			public void callbackServiceSuccessed() {
				r.value = true;
			}

			@Override
			public void callbackServiceError(ResponseStatus status) {
				r.error = status;
			}
		}).fungusRequest();
		await(r::done);
		assertEquals(true, r.value);

		Result number = getMsisdn(activity);
		await(number::done);
		assertEquals("66812345678", number.value);
	}

	@Test
	public void requestOtpThenLoginByOtp() throws Exception {
		Activity activity = Platform.app("device-otp", "");
		String transactionId = (String) requestOtp(activity, "66898765432").value;
		// The stub makes transaction IDs with randomText(20).
		assertEquals(20, transactionId.length());
		// The stub writes each OTP to its log file, and lastOtp fetches the code sent to this
		// number.
		String otp = Platform.lastOtp("66898765432");

		// A correct OTP removes the stub's entry, so the retry below finds no transaction and gets
		// 403.
		assertEquals(true, loginByOtp(activity, otp, "66898765432", transactionId).value);
		// an OTP serves once; a number that is not AIS gets none
		assertEquals("403", loginByOtp(activity, otp, "66898765432", transactionId).error.getResponseCode());
		assertEquals("406", requestOtp(activity, "66901112222").error.getResponseCode());
	}

	@Test
	public void wrongOtpCountsUpToThree() throws Exception {
		Activity activity = Platform.app("device-otp-wrong", "");
		String transactionId = (String) requestOtp(activity, "66812345678").value;
		// This picks a code that cannot match the real one: 1111 if the real code is 0000,
		// otherwise 0000.
		String wrong = Platform.lastOtp("66812345678").equals("0000") ? "1111" : "0000";
		assertEquals("408", loginByOtp(activity, wrong, "66812345678", transactionId).error.getResponseCode());
		assertEquals("408", loginByOtp(activity, wrong, "66812345678", transactionId).error.getResponseCode());
		// The stub counts failures per transaction. The third wrong code reaches 3, drops the OTP
		// and answers 409 instead of 408.
		assertEquals("409", loginByOtp(activity, wrong, "66812345678", transactionId).error.getResponseCode());
	}

	@Test
	public void getMsisdnOfAnUnknownDeviceGoesThroughOtpDialogs() throws Exception {
		Activity activity = Platform.app("device-new", "");
		Result r = getMsisdn(activity);
		// No number is known for this device, so getMsisdn asks for one in a Step 1 dialog before
		// it can answer.
		AlertDialog step1 = awaitDialog(null);
		assertEquals("Step 1", String.valueOf(shadowOf(step1).getTitle()));
		fields(step1).get(0).setText("0812345678");
		click(step1, AlertDialog.BUTTON_POSITIVE);

		AlertDialog step2 = awaitDialog(step1);
		assertEquals("Step 2", String.valueOf(shadowOf(step2).getTitle()));
		String otp = Platform.lastOtp("66812345678");
		String wrong = otp.equals("0000") ? "1111" : "0000";
		fields(step2).get(0).setText(wrong);
		click(step2, AlertDialog.BUTTON_POSITIVE);

		AlertDialog retry = awaitDialog(step2);
		// A wrong code shows the 504 message. Confirming it reopens Step 2, and the asserts check
		// that the code typed before is kept.
		assertEquals(FungusError.ERROR_CODE_504.getDescription(), message(retry));
		click(retry, AlertDialog.BUTTON_POSITIVE);
		AlertDialog again = awaitDialog(retry);
		assertEquals(wrong, fields(again).get(0).getText().toString());
		fields(again).get(0).setText(otp);
		click(again, AlertDialog.BUTTON_POSITIVE);

		await(r::done);
		assertEquals("66812345678", r.value);
		// the platform now knows this device
		Result known = getMsisdn(Platform.app("device-new", ""));
		await(known::done);
		assertEquals("66812345678", known.value);
	}

	@Test
	public void refusedNumberGoesBackToStepOneWhereCancelEndsWith455() {
		Result r = getMsisdn(Platform.app("device-cancel", ""));
		AlertDialog step1 = awaitDialog(null);
		// This number is not one the stub accepts for an OTP (406 in the stub), which the SDK
		// shows as the 502 message and then sends back to Step 1.
		fields(step1).get(0).setText("0901112222");
		click(step1, AlertDialog.BUTTON_POSITIVE);
		AlertDialog refused = awaitDialog(step1);
		assertEquals(FungusError.ERROR_CODE_502.getDescription(), message(refused));
		click(refused, AlertDialog.BUTTON_POSITIVE);
		AlertDialog again = awaitDialog(refused);
		assertEquals("0901112222", fields(again).get(0).getText().toString());
		// Cancelling Step 1 ends the whole getMsisdn call with error 455.
		click(again, AlertDialog.BUTTON_NEGATIVE);
		await(r::done);
		assertEquals("455", r.error.getResponseCode());
	}

	/** An app's own request, sent once the login its API asks for is done. */
	static final class AppRequest extends RequestLogin {
		AppRequest(Activity activity, Result r) {
			super(activity, callback(r));
		}

		AppRequest(Activity activity, Result r, FungusPermission api) {
			super(activity, callback(r), api);
		}

		static CallbackService callback(final Result r) {
			return new CallbackService() {
				@Override
				public void callbackServiceSuccessed(ResponseData response) {
					r.value = response;
				}

				@Override
				public void callbackServiceError(ResponseStatus status) {
					r.error = status;
				}
			};
		}

		@Override
		protected void sendRequest() {
			_service.callbackServiceSuccessed(new ResponseData() {
			});
		}

		@Override
		public void callbackResponse(String response, int serviceType) {
		}
	}

	@Test
	public void loginRequestChecksTheApiItWasBuiltFor() {
		Activity activity = Platform.app("device-request-login", "");
		// Running a profile request first authenticates, so the permission list read just below is
		// filled.
		Result profile = profile(activity, "0812345678");
		await(profile::done);
		Result allowed = new Result();
		new AppRequest(activity, allowed, FungusParameter.getInstance().getPermissionList().get("AIS Exclusive")).fungusRequest();
		AlertDialog login = awaitDialog(null);
		fields(login).get(0).setText("user");
		fields(login).get(1).setText("secret");
		// The login dialog is closed with its negative button after user and password are filled
		// in, and the test expects the request to go ahead after that.
		click(login, AlertDialog.BUTTON_NEGATIVE);
		await(allowed::done);
		assertNotNull(allowed.value);
		assertNull(allowed.error);

		// an API the app isn't registered for, or none: 103, and neither login nor order request
		Dialog before = ShadowDialog.getLatestDialog();
		Result denied = new Result();
		new AppRequest(activity, denied, new FungusPermission(XMLParser.getDomElement(
				"<Permission><PermissionName>Ads</PermissionName><PermissionStatus>0100</PermissionStatus></Permission>").getDocumentElement())).fungusRequest();
		assertEquals("103", denied.error.getResponseCode());
		assertSame(before, ShadowDialog.getLatestDialog());
		Result none = new Result();
		new AppRequest(activity, none).fungusRequest();
		assertEquals("103", none.error.getResponseCode());
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void eachConnectAnswersItsOwnCallback() {
		Activity activity = Platform.app("device-connect", "");
		FungusConnectionProcess connection = new FungusConnectionProcess();
		final List<String> first = new ArrayList<>(), second = new ArrayList<>();
		// Both connects go out on one FungusConnectionProcess before either answer arrives.
		// Identify 1 is at or below 1, so the stub replies 102 without making a session, but it
		// still echoes each OrderRef. The asserts use that echo to show that no response reached
		// the other callback.
		for (List<String> to : List.of(first, second)) {
			String request = "<?xml version=\"1.0\"?><DHKeyExchange><Modulus>23</Modulus><Exponent>5</Exponent><Identify>1</Identify><OrderRef>"
					+ (to == first ? "one" : "two") + "</OrderRef></DHKeyExchange>";
			connection.connect(activity, FungusConfiguration.getServerURL() + "RequestKeyExchange.ashx", request.getBytes(),
					(response, status) -> to.add(response));
		}
		// Waits until the two callbacks together hold two responses.
		await(() -> first.size() + second.size() == 2);
		assertTrue(first.get(0).contains("<OrderRef>one</OrderRef>"));
		assertTrue(second.get(0).contains("<OrderRef>two</OrderRef>"));
	}

	@Test
	public void loginStepFollowsThePermissionLevel() {
		// The stub grants an API when the second character of PermissionStatus is not 0. Here that
		// character is 2, 4 and 5, all granted, and the test expects each of these levels to raise
		// a Login dialog first.
		for (String status : new String[] { "0200", "0400", "0500" }) {
			ServicePlatformStub.setPermission("AIS Exclusive", status);
			try {
				Result r = profile(Platform.app("device-login", ""), "0812345678");
				AlertDialog login = awaitDialog(null);
				assertEquals("Login", String.valueOf(shadowOf(login).getTitle()));
				fields(login).get(0).setText("user");
				fields(login).get(1).setText("secret");
				click(login, AlertDialog.BUTTON_NEGATIVE);
				await(r::done);
				assertEquals("Thai", ((ResponseServiceCustProfile) r.value).getLanguage());
			} finally {
				ServicePlatformStub.setPermission("AIS Exclusive", "0100");
			}
		}
	}

	@Test
	public void requestErrorsComeBackWithTheirCodes() {
		// Not awaited: an empty MSISDN must already have failed with 104 by the time fungusRequest
		// returns.
		Result empty = profile(Platform.app("device-errors", ""), "");
		assertEquals("104", empty.error.getResponseCode());

		Activity activity = Platform.app("device-errors", "");
		// The stub never sends 101, so this code for an empty app ID has to come from the SDK.
		Developer.setFungusParameter("", Platform.DEVELOPER_ID, "1.0", Platform.CERTIFICATE);
		Result noAppId = profile(activity, "0812345678");
		await(noAppId::done);
		assertEquals("101", noAppId.error.getResponseCode());

		Developer.setFungusParameter(Platform.APP_ID, Platform.DEVELOPER_ID, "1.0", "missing.cer");
		Result noCertificate = profile(activity, "0812345678");
		await(noCertificate::done);
		assertEquals("203", noCertificate.error.getResponseCode());

		// The second character is 0, so the stub's allowed check fails and the profile service
		// answers 205.
		ServicePlatformStub.setPermission("AIS Exclusive", "0000");
		try {
			Result denied = profile(Platform.app("device-errors", ""), "0812345678");
			await(denied::done);
			assertEquals("205", denied.error.getResponseCode());
		} finally {
			ServicePlatformStub.setPermission("AIS Exclusive", "0100");
		}

		// The stub prefixes "other" to the next reply's OrderRef, and the SDK is expected to
		// reject that reply with 202.
		ServicePlatformStub.answerNextForAnotherOrder();
		Result otherOrder = profile(Platform.app("device-errors", ""), "0812345678");
		await(otherOrder::done);
		assertEquals("202", otherOrder.error.getResponseCode());
	}

	@Test
	public void droppedSessionGives454AndFreshParameters() {
		Activity activity = Platform.app("device-dropped", "");
		Result first = profile(activity, "0812345678");
		await(first::done);
		assertNotNull(first.value);
		FungusParameter before = FungusParameter.getInstance();

		// Blanks the session ID of every stub session, so the next request fails the stub's
		// session check with 454. The SDK is then expected to replace its parameters with ones
		// that are not authenticated.
		ServicePlatformStub.dropSessions();
		Result second = profile(activity, "0812345678");
		await(second::done);
		assertEquals("454", second.error.getResponseCode());
		assertNotSame(before, FungusParameter.getInstance());
		assertFalse(FungusParameter.getInstance().isAuthenticated());
	}

	@Test
	public void connectionProblemsShowTheirDialogs() throws Exception {
		Activity activity = Platform.app("device-offline", "");
		// With the server stopped the request cannot connect, and the test expects a dialog with
		// the 301 message. The finally block restarts the server for the rest of this test and for
		// later tests.
		ServicePlatformStub.stop();
		try {
			profile(activity, "0812345678");
			assertEquals(FungusError.ERROR_CODE_301.getDescription(), message(awaitDialog(null)));
		} finally {
			Platform.start();
		}
		AlertDialog previous = awaitDialog(null);
		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the SDK is expected to show the 598 message rather than attempt
		// a connection.
		shadowOf(network).setActiveNetworkInfo(null);
		profile(activity, "0812345678");
		AlertDialog noNetwork = awaitDialog(previous);
		assertEquals(FungusError.ERROR_CODE_598.getDescription(), message(noNetwork));
		assertNotEquals(previous, noNetwork);
	}
}
