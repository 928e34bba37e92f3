package com.zaltefen.fungus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaltefen.fungus.developer.Developer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import platform.ServicePlatformStub;

/** Test helper: the stub platform, an app's Activity on a given device, and the main looper. */
public final class Platform {
	public static final String APP_ID = "1000000001";
	public static final String DEVELOPER_ID = "DEV0001";
	public static final String CERTIFICATE = "fungus_app.cer";
	public static final Path OTP_LOG = Paths.get("target/stub-otp.log");

	public static void start() throws Exception {
		ServicePlatformStub.start(ServicePlatformStub.DIR + "platform-data.xml", OTP_LOG.toString());
	}

	/** An app's Activity on a device with this ID and line number, the SDK configured for the stub's app. */
	public static AppActivity app(String deviceId, String lineNumber) {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId(deviceId);
		shadowOf(phone).setLine1Number(lineNumber);
		Developer.setFungusParameter(APP_ID, DEVELOPER_ID, "1.0", CERTIFICATE);
		return activity;
	}

	/** Run the main looper until done holds (the SDK answers from its own threads). */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Wait for a new dialog to show, and return it. */
	public static AlertDialog awaitDialog(AlertDialog previous) {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	public static List<EditText> fields(AlertDialog dialog) {
		return views(dialog, EditText.class);
	}

	/** The views of a type in the dialog, in layout order. */
	public static <T extends View> List<T> views(AlertDialog dialog, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(dialog.getWindow().getDecorView(), type, found);
		return found;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	public static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last OTP the stub "sent" by SMS to this number. */
	public static String lastOtp(String msisdn) throws Exception {
		Matcher m = Pattern.compile("SMS to " + msisdn + ": OTP (\\d{4})").matcher(new String(Files.readAllBytes(OTP_LOG)));
		String otp = null;
		while (m.find()) {
			otp = m.group(1);
		}
		return otp;
	}
}
