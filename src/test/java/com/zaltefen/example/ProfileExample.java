/*
 * Launches ProfileActivity with the MSISDN in its intent, after starting the platform and granting
 * READ_PHONE_STATE, then prints whichever text its success or error callback wrote to result.
 */
package com.zaltefen.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.zaltefen.fungus.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the README's example under Robolectric against the stub platform: -Dmsisdn=0812345678 */
@RunWith(RobolectricTestRunner.class)
public class ProfileExample {

	@Test
	public void run() throws Exception {
		Platform.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
				.putExtra(ProfileActivity.EXTRA_MSISDN, System.getProperty("msisdn", "0812345678"));
		ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		// setup() returns once onCreate has sent the request, but the answer comes later, so the
		// main looper is idled until result is set, failing after 20 seconds.
		Platform.await(() -> activity.result != null);
		System.out.println(activity.result);
	}
}
