/*
 * Drives the push services on a device whose stored settings point the client at PushServerStub on
 * localhost, recording each callback as a string in the shared calls list. Each test builds that
 * device and starts the requests. It then idles the main looper while GooglePushStub delivers
 * pending messages, until the list reaches an expected length. Tests a and ab check failures,
 * first with no server and then for a refused user. Test b runs register, subscribe, a delivered
 * message, unsubscribe and receiver removal in sequence.
 */
package com.zaltefen.fungus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.zaltefen.fungus.service.ResponseStatus;
import com.zaltefen.fungus.service.pushnotification.PushUtilities;
import com.zaltefen.fungus.service.pushnotification.ServicePushRegister;
import com.zaltefen.fungus.service.pushnotification.ServiceSubscribe;
import com.zaltefen.fungus.service.pushnotification.ServiceUnsubscribe;
import com.zaltefen.fungus.service.pushnotification.callback.CallbackServicePushRegister;
import com.zaltefen.fungus.service.pushnotification.callback.CallbackServiceSubscribe;
import com.zaltefen.fungus.service.pushnotification.callback.CallbackServiceUnsubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import push.GooglePushStub;
import push.PushServerStub;

/**
 * Push register, subscribe, unsubscribe and status through IBM's real MobileFirst client, against
 * the push server and Google push stand-ins. The client's singletons outlive a test, so the runs
 * share this class, in name order.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PushTest {
	/**
	 * Every test uses this device ID through Platform.app.
	 */
	private static final String DEVICE = "device-push";

	/** What the push services called back with, in order. */
	static final List<String> calls = new ArrayList<>();

	private static Activity device() throws Exception {
		Platform.start();
		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
		Activity activity = Platform.app(DEVICE, "");
		// These WLPrefs entries direct the client to PushServerStub's port and context, and are
		// written before any request is made.
		activity.getSharedPreferences("WLPrefs", Context.MODE_PRIVATE).edit().putString("useCustomServerUrl", "true")
				.putString("WLServerURL", "http://127.0.0.1:" + PushServerStub.PORT + PushServerStub.CONTEXT).commit();
		// Cleared after setup, so nothing recorded by an earlier test counts toward the expected
		// lengths.
		calls.clear();
		return activity;
	}

	/**
	 * Each looper pass also calls GooglePushStub.deliver, so registration replies and pushed
	 * messages reach the app while waiting.
	 */
	private static void await(Activity activity, int count) {
		Platform.await(() -> {
			GooglePushStub.deliver(activity.getApplication());
			return calls.size() >= count;
		});
	}

	private static ServicePushRegister register(Activity activity, String user) {
		ServicePushRegister register = ServicePushRegister.createInstance(activity, new CallbackServicePushRegister() {
			@Override
			public void callbackServiceSuccessed() {
				calls.add("registered");
			}

			@Override
			public void callbackServiceError(ResponseStatus status) {
				calls.add("error " + status.getResponseCode());
			}
		});
		register.setParameter(user);
		// Each pushed payload is recorded as message followed by its data, which the message
		// assertion matches by prefix.
		register.setNotificationListener(data -> calls.add("message " + data));
		register.fungusRequest();
		return register;
	}

	@Test
	public void a_registerWithoutThePushServerReportsTheFailure() throws Exception {
		Activity activity = device();
		register(activity, "pushuser");
		await(activity, 1);
		assertTrue(calls.get(0), calls.get(0).startsWith("error "));
	}

	@Test
	public void ab_registerAsAUserTheRealmRefusesReportsTheFailure() throws Exception {
		PushServerStub.start("123456789012");
		Activity activity = device();
		// The user stranger is refused by the server's realm, and registration reports an error.
		register(activity, "stranger");
		await(activity, 1);
		assertTrue(calls.get(0), calls.get(0).startsWith("error "));
	}

	@Test
	public void b_registerSubscribeReceiveUnsubscribe() throws Exception {
		PushServerStub.start("123456789012");
		Activity activity = device();
		ServicePushRegister register = register(activity, "pushuser");
		// Waits for two callbacks from a single register request.
		await(activity, 2);
		// connected after the realm's challenge, then registered with Google and ready to subscribe
		assertEquals(List.of("registered", "registered"), calls);
		assertEquals(Set.of("pushuser"), PushServerStub.loggedIn());
		assertTrue(PushUtilities.isPushSupported());
		assertFalse(PushUtilities.isSubscribed());
		register.onResume();

		new ServiceSubscribe(activity, new CallbackServiceSubscribe() {
			@Override
			public void callbackServiceSuccessed() {
				calls.add("subscribed");
			}

			@Override
			public void callbackServiceError(ResponseStatus status) {
				calls.add("error " + status.getResponseCode());
			}
		}).fungusRequest();
		await(activity, 3);
		assertEquals("subscribed", calls.get(2));
		assertTrue(PushUtilities.isSubscribed());

		// sendToAlias returns 1 while the device is subscribed and 0 after it unsubscribes.
		assertEquals(1, PushServerStub.sendToAlias("myAndroid", "Hello"));
		await(activity, 4);
		assertTrue(calls.get(3), calls.get(3).startsWith("message {\"alert\":\"Hello\""));

		new ServiceUnsubscribe(activity, new CallbackServiceUnsubscribe() {
			@Override
			public void callbackServiceSuccessed() {
				calls.add("unsubscribed");
			}

			@Override
			public void callbackServiceError(ResponseStatus status) {
				calls.add("error " + status.getResponseCode());
			}
		}).fungusRequest();
		await(activity, 5);
		assertEquals("unsubscribed", calls.get(4));
		assertFalse(PushUtilities.isSubscribed());
		assertEquals(0, PushServerStub.sendToAlias("myAndroid", "Gone"));

		// Deliveries continue until GooglePushStub no longer has the device registered; calls must
		// still hold 5, so teardown adds no callback.
		register.unregisterReceivers();
		Platform.await(() -> {
			GooglePushStub.deliver(activity.getApplication());
			return !GooglePushStub.isRegistered();
		});
		assertEquals(5, calls.size());
	}
}
