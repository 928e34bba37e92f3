/*
 * Checks the SDK's dialogs and helper classes under Robolectric. Each dialog test shows a popup on
 * the test's Activity and fetches it as the latest AlertDialog. It then fills the popup's EditText
 * fields in layout order and clicks buttons through Platform.click, which also idles the main
 * looper. Last, it compares the callbacks that Calls recorded with the expected order. The other
 * tests work on static state directly: the simulated error list, request packages, the permission
 * table held by FungusParameter, and helpers for device facts, files, time, WebView and JSON.
 */
package com.zaltefen.fungus;

import static com.zaltefen.fungus.Platform.click;
import static com.zaltefen.fungus.Platform.fields;
import static com.zaltefen.fungus.Platform.message;
import static com.zaltefen.fungus.Platform.views;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.InputType;
import android.text.SpannedString;
import android.text.method.DigitsKeyListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltefen.fungus.callback.CallbackDialog;
import com.zaltefen.fungus.callback.CallbackSingleInputDialog;
import com.zaltefen.fungus.connection.FungusRequestPackage;
import com.zaltefen.fungus.data.FungusParameter;
import com.zaltefen.fungus.data.FungusPermission;
import com.zaltefen.fungus.data.FungusPermissionManagement;
import com.zaltefen.fungus.developer.DeveloperTest;
import com.zaltefen.fungus.dialog.DialogConfirmation;
import com.zaltefen.fungus.dialog.DialogForgotPassword;
import com.zaltefen.fungus.dialog.DialogLogin;
import com.zaltefen.fungus.dialog.DialogNotification;
import com.zaltefen.fungus.dialog.DialogRegister;
import com.zaltefen.fungus.dialog.DialogSingleInput;
import com.zaltefen.fungus.dialog.DialogUserAuthen;
import com.zaltefen.fungus.utils.FungusUtilities;
import com.zaltefen.utils.JSONParser;
import com.zaltefen.utils.Utilities;
import com.zaltefen.utils.XMLParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.w3c.dom.Element;

/**
 * Robolectric supplies the Android framework, so the popups are real AlertDialogs and
 * ShadowAlertDialog can hand back the most recent one.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsAndUtilitiesTest {

	/** Records which callbacks a dialog reached. */
	static final class Calls extends CallbackDialog {
		/**
		 * One list serves several dialogs in a test, so assertions check both which callbacks
		 * fired and in what order.
		 */
		final List<String> calls = new ArrayList<>();

		@Override
		public void onClickAccecpt() {
			calls.add("accept");
		}

		@Override
		public void onClickCancel() {
			calls.add("cancel");
		}

		@Override
		public void onFailed() {
			calls.add("failed");
		}
	}

	/**
	 * JUnit creates a new instance for each test method, so each test gets a freshly set-up
	 * Activity.
	 */
	private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

	/**
	 * When a click opens another dialog, this returns the new one, so a test keeps a reference to
	 * a form before an alert replaces it.
	 */
	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Reads a button's label by its BUTTON_* constant; only called on dialogs already shown.
	 */
	private static String text(AlertDialog dialog, int button) {
		return dialog.getButton(button).getText().toString();
	}

	@Test
	public void confirmationAndNotificationButtonsReachTheirCallbacks() {
		Calls calls = new Calls();
		DialogConfirmation confirmation = new DialogConfirmation(calls);
		confirmation.setButtonText("Yes", "No");
		confirmation.showPopup(activity, "Confirm", "Go on?");
		AlertDialog dialog = latest();
		assertEquals("Confirm", String.valueOf(shadowOf(dialog).getTitle()));
		assertEquals("Go on?", message(dialog));
		assertEquals("Yes", text(dialog, AlertDialog.BUTTON_POSITIVE));
		assertEquals("No", text(dialog, AlertDialog.BUTTON_NEGATIVE));
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// A second popup is shown for the negative click; after it, calls holds accept then
		// cancel.
		confirmation.showPopup(activity, "Confirm", "Go on?");
		click(latest(), AlertDialog.BUTTON_NEGATIVE);

		DialogNotification notification = new DialogNotification(calls);
		notification.showPopup(activity, "News", "Accept?");
		// For DialogNotification the expected calls show the reverse mapping: the negative button,
		// with this label, records accept and the positive records cancel.
		assertEquals("ยอมรับ", text(latest(), AlertDialog.BUTTON_NEGATIVE));
		click(latest(), AlertDialog.BUTTON_NEGATIVE);
		notification.showPopup(activity, "News", "Accept?");
		assertEquals("ไม่ยอมรับ", text(latest(), AlertDialog.BUTTON_POSITIVE));
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("accept", "cancel", "accept", "cancel"), calls.calls);
	}

	@Test
	public void loginDialogsReadTheirFieldsOnOkAndAlertOnEmptyPassword() {
		Calls calls = new Calls();
		DialogLogin login = new DialogLogin(calls);
		login.showPopup(activity, "Login", "");
		fields(latest()).get(0).setText("user");
		fields(latest()).get(1).setText("secret");
		// For DialogLogin the negative button is the OK action, and clicking it is what fills
		// getUsername and getPassword from the two fields.
		click(latest(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("user", login.getUsername());
		assertEquals("secret", login.getPassword());

		DialogForgotPassword forgot = new DialogForgotPassword(calls);
		forgot.showPopup(activity, "Forgot Password", "");
		fields(latest()).get(0).setText("user");
		// Field order is user, old password, new password; only the third is checked, through
		// getNewPassword.
		fields(latest()).get(1).setText("old");
		fields(latest()).get(2).setText("new");
		click(latest(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("new", forgot.getNewPassword());

		DialogUserAuthen authen = new DialogUserAuthen(calls);
		authen.showPopup(activity, "Login", "");
		// Kept in a variable because latest() will return the alert this form opens.
		AlertDialog form = latest();
		fields(form).get(0).setText("user");
		// A whitespace-only password counts as empty: OK opens an alert instead of accepting, and
		// failed is recorded.
		fields(form).get(1).setText("   ");
		click(form, AlertDialog.BUTTON_NEGATIVE);
		AlertDialog alert = latest();
		assertEquals("Please input username or password", message(alert));
		click(alert, AlertDialog.BUTTON_POSITIVE);
		// After the alert is dismissed, the form's positive button records cancel, giving accept,
		// accept, failed, cancel overall.
		click(form, AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("accept", "accept", "failed", "cancel"), calls.calls);

		// the Register and Forgot Password links open those dialogs
		for (String link : new String[] { "Register", "Forgot Password" }) {
			// Each pass shows a new login popup and clicks the TextView whose text equals the
			// link; the dialog that opens carries that same text as its title.
			authen.showPopup(activity, "Login", "");
			for (TextView view : views(latest(), TextView.class)) {
				if (view.getText().toString().equals(link)) {
					view.performClick();
				}
			}
			assertEquals(link, String.valueOf(shadowOf(latest()).getTitle()));
		}
	}

	@Test
	public void registerEnablesTheEmailFieldOnlyForEmail() {
		Calls calls = new Calls();
		DialogRegister register = new DialogRegister(calls);
		register.showPopup(activity, "Register", "");
		AlertDialog dialog = latest();
		// The third EditText is the email field. It starts disabled, the second radio button
		// enables it and the first disables it again.
		EditText email = fields(dialog).get(2);
		assertFalse(email.isEnabled());
		views(dialog, RadioButton.class).get(1).performClick();
		assertTrue(email.isEnabled());
		views(dialog, RadioButton.class).get(0).performClick();
		assertFalse(email.isEnabled());
		fields(dialog).get(0).setText("user");
		fields(dialog).get(1).setText("0812345678");
		// Here the positive button accepts, unlike the login dialogs. With username and MSISDN
		// filled and email disabled, accept is recorded.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("0812345678", register.getMsisdn());
		assertEquals(List.of("accept"), calls.calls);
	}

	@Test
	public void singleInputTakesDigitsOrItsInputTypeChecksItsMinimumAndHasANeutralButton() {
		final List<String> calls = new ArrayList<>();
		DialogSingleInput input = new DialogSingleInput(new CallbackSingleInputDialog() {
			@Override
			public void onClickAccecpt(String value) {
				calls.add("accept " + value);
			}

			@Override
			public void onClickCancel(boolean isTimeOut) {
				calls.add("cancel " + isTimeOut);
			}

			@Override
			public void onClickNeuTral(String msisdn) {
				calls.add("neutral " + msisdn);
			}
		});
		input.setErrorText("empty", "short");
		input.setButtonText("OK", "Again", "Cancel");
		// Minimum and maximum are both 4, so only a four-digit value is accepted.
		input.setInputMinLength(4);
		input.setInputMaxLength(4);
		input.showPopup(activity, "OTP", "Enter it");
		EditText field = fields(latest()).get(0);
		// The digits-only key listener's filter turns 1a2 into 12, which checks the input type
		// without typing keys.
		assertEquals("12", ((DigitsKeyListener) field.getKeyListener()).filter("1a2", 0, 3, new SpannedString(""), 0, 0).toString());

		// An empty field shows the first error text instead of accepting; that alert's positive
		// button brings the input popup back as latest.
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("empty", message(latest()));
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		fields(latest()).get(0).setText("12");
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("short", message(latest()));
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		// After the short-input error the popup returns with 12 still in its field, so an entry
		// survives the round trip.
		assertEquals("12", fields(latest()).get(0).getText().toString());

		fields(latest()).get(0).setText("1234");
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		input.showPopup(activity, "OTP", "Enter it");
		// Neutral hands over the last accepted value, 1234, even though the popup was shown again;
		// negative then reports cancel with isTimeOut false.
		click(latest(), AlertDialog.BUTTON_NEUTRAL);
		input.showPopup(activity, "OTP", "Enter it");
		click(latest(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("accept 1234", "neutral 1234", "cancel false"), calls);

		// setInputType replaces the digits-only input for later popups.
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.showPopup(activity, "Name", "Enter it");
		assertEquals(InputType.TYPE_CLASS_TEXT, fields(latest()).get(0).getInputType());
	}

	@Test
	public void simulatedErrorListComesFromAnAsset() {
		// error_list.xml is an asset holding three codes, and 406 is among them.
		DeveloperTest.setErrorList(activity, "error_list.xml");
		assertEquals(3, DeveloperTest.getErrorList().size());
		DeveloperTest.setErrorCode("406");
		assertEquals("Not AIS MSISDN", DeveloperTest.getErrorDescription());
		// 777 is not in the list, so the current code stays 406.
		DeveloperTest.setErrorCode("777");
		assertEquals("406", DeveloperTest.getErrorCode());
		DeveloperTest.logErrorList();

		// An asset that does not parse as an error list leaves the list null.
		DeveloperTest.setErrorList(activity, "startup_sdk_v1_0_1_0.jar");
		assertNull(DeveloperTest.getErrorList());
	}

	@Test
	public void requestPackagesCarryEveryParameterAndDropNulls() {
		FungusRequestPackage req = new FungusRequestPackage();
		req.setRootName("RequestOrderID");
		req.addParameter("OrderRef", "ref1");
		// The ampersand is escaped as &amp; in the package text and read back as a plain & by
		// XMLParser.
		req.addParameter("AppID", "a&b");
		// Entries with a null value or a null name are left out, so only OrderRef and AppID
		// remain, and the root has exactly two descendant elements.
		req.addParameter("MSISDN", null);
		req.addParameter(null, "x");
		String part = req.getPackage();
		assertTrue(part.startsWith("<RequestOrderID>") && part.contains("<OrderRef>ref1</OrderRef>") && !part.contains("MSISDN"));
		assertTrue(part.contains("<AppID>a&amp;b</AppID>"));
		Element root = XMLParser.getDomElement(req.getFullPackage()).getDocumentElement();
		assertEquals("RequestOrderID", root.getTagName());
		assertEquals("ref1", XMLParser.getValue(root, "OrderRef"));
		assertEquals("a&b", XMLParser.getValue(root, "AppID"));
		assertEquals(2, root.getElementsByTagName("*").getLength());
	}

	/**
	 * Arguments alternate name then status; for example ("low", "2300") gives one entry keyed low.
	 * The table built here replaces the whole permission list.
	 */
	private static void permissions(String... nameAndStatus) {
		Hashtable<String, FungusPermission> list = new Hashtable<>();
		for (int i = 0; i < nameAndStatus.length; i += 2) {
			Element e = XMLParser.getDomElement("<Permission><PermissionName>" + nameAndStatus[i] + "</PermissionName><PermissionStatus>"
					+ nameAndStatus[i + 1] + "</PermissionStatus></Permission>").getDocumentElement();
			list.put(nameAndStatus[i], new FungusPermission(e));
		}
		FungusParameter.getInstance().setPermissionList(list);
	}

	@Test
	public void permissionLevelsDecideWhenLoginIsAsked() {
		FungusParameter.initialize();
		permissions("none", "2100", "low", "2300", "high", "2400", "special", "9200", "deny", "0000");
		assertFalse(new FungusPermissionManagement("none").isRequireLogin());
		assertFalse(new FungusPermissionManagement("deny").isApiAllow());
		assertFalse(new FungusPermissionManagement("absent").isApiAllow());
		// Once low is the current level, low no longer asks for login but high still does. special
		// asks until it becomes the current level itself.
		new FungusPermissionManagement("low").setCurrentPermissionLevel();
		assertFalse(new FungusPermissionManagement("low").isRequireLogin());
		assertTrue(new FungusPermissionManagement("high").isRequireLogin());
		// secure level 9 keeps its own level
		assertTrue(new FungusPermissionManagement("special").isRequireLogin());
		new FungusPermissionManagement("special").setCurrentPermissionLevel();
		assertFalse(new FungusPermissionManagement("special").isRequireLogin());
		assertTrue(new FungusPermissionManagement("high").isRequireLogin());

		// After initialize no current level is set, so even low asks for login.
		FungusParameter.initialize();
		permissions("low", "2300");
		assertTrue(new FungusPermissionManagement("low").isRequireLogin());
	}

	@Test
	public void applicationIdStagingRuleDeviceFactsFilesTimeWebViewAndJson() throws Exception {
		FungusParameter.initialize();
		FungusParameter.setApplicationID("1000000001");
		assertEquals("1000000001", FungusParameter.getApplicationID());
		// In staging the leading 1 of the ID becomes 3, so 1000000001 gives 3000000001; production
		// gives the ID back unchanged.
		FungusParameter.getInstance().setAppStatus(FungusParameter.USERSTATUS_STAGING);
		assertEquals("3000000001", FungusParameter.getApplicationID());
		FungusParameter.getInstance().setAppStatus(FungusParameter.USERSTATUS_PRODUCTION);
		assertEquals("1000000001", FungusParameter.getApplicationID());

		// The manufacturer is capitalised and put in front unless the model already starts with
		// it: samsung with SM-G900 gives Samsung SM-G900, and samsung with samsung Galaxy gives
		// Samsung Galaxy.
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("SM-G900");
		assertEquals("Samsung SM-G900", Utilities.getDeviceModel());
		ShadowBuild.setModel("samsung Galaxy");
		assertEquals("Samsung Galaxy", Utilities.getDeviceModel());
		// The IMEI is the device ID set on the Activity that Platform.app builds.
		assertEquals("356938035643809", Utilities.getIMEI(Platform.app("356938035643809", "")));
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		// Without Bluetooth support the result is an empty string.
		assertEquals("", Utilities.getBluetooth());

		// getFile with false reads the asset, the same bytes readTxtFromAsset gives. With true it
		// reads a different source, where a missing name throws IOException.
		assertArrayEquals(FungusUtilities.readTxtFromAsset(activity, "error_list.xml").getBytes(),
				FungusUtilities.getFile(activity, "error_list.xml", false));
		assertEquals("An app's raw note.\n", new String(FungusUtilities.getFile(activity, "note", true)));
		assertThrows(IOException.class, () -> FungusUtilities.getFile(activity, "absent", true));

		// The default zone is pinned to UTC so the digits for the epoch milliseconds come out the
		// same on any machine: year, month, day, hour, minute, second, with no separators.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		assertEquals("20261216130509", FungusUtilities.getFungusTimeFormat(1797426309000L));

		// A URL is loaded as a URL, while other text is loaded as data, Base64-encoded so that %
		// and # pass through unchanged.
		WebView web = new WebView(activity);
		FungusUtilities.loadWebview(activity, web, "https://example.com/");
		assertEquals("https://example.com/", shadowOf(web).getLastLoadedUrl());
		FungusUtilities.loadWebview(activity, web, "<p>50% #1</p>");
		assertEquals("<p>50% #1</p>", new String(Base64.getDecoder().decode(shadowOf(web).getLastLoadData().data)));

		// The log is cleared first, so only the parser's six messages under the empty tag are
		// compared.
		ShadowLog.clear();
		JSONParser.parser("ignored");
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
			logged.add(item.msg);
		}
		assertEquals(List.of("New", "CreateNewDoc()", "Open", "OpenDoc()", "Close", "CloseDoc()"), logged);
	}
}
