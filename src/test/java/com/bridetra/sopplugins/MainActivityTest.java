/*
 * Launches MainActivity under Robolectric from the manifest's launcher intent and drives it
 * through its private fields and methods. Each test then reads what reached the log tags "Unity",
 * "OneSDK" and "MTA". A "Unity" entry reads "gameObject method message", so "Bridetra SDKInit
 * true" is UnitySendMessage("Bridetra", "SDKInit", "true"). OneSDK answers through the listener at
 * once on the calling thread, so each result is already logged when the call returns. Most checks
 * therefore compare the last entry or the exact order of entries.
 */
package com.bridetra.sopplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.bridetra.commononesdk.ChannelSDKEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ChannelSDKEntry entry;

	@Before
	public void launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bridetra.sopplugins");
		// getLaunchIntentForPackage returns null when the manifest has no launcher entry. This
		// check therefore also fails on a NullPointerException if that entry is missing.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start, postCreate and resume, so the SDK init and the first resume
		// are already logged before any test starts.
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		activity = controller.get();
		// The field is read by name through reflection, so renaming channelSDKEntry in
		// MainActivity breaks every test.
		entry = ReflectionHelpers.getField(activity, "channelSDKEntry");
	}

	/**
	 * Messages come back in the order they were logged, which the exact-list assertions rely on.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/**
	 * This throws IndexOutOfBoundsException if nothing has been sent to Unity yet.
	 */
	private String lastToUnity() {
		List<String> unity = logs("Unity");
		return unity.get(unity.size() - 1);
	}

	@Test
	public void launchInitsTheSdkAndLogsIn() {
		assertEquals(List.of("Bridetra SDKInit true", "Bridetra onResume from android"), logs("Unity"));
		assertTrue(logs("OneSDK").contains("callFunction openLogin null"));
	}

	@Test
	public void initAndLoginResults() {
		// Each report is checked right after its code. Code 61 sets SDKInit back to true between
		// the failures, which proves that 2, 12 and 13 each send false on their own.
		entry.onCallBack(2, "init fail");
		assertEquals("Bridetra SDKInit false", lastToUnity());
		entry.onCallBack(61, "session expired");
		assertEquals("Bridetra SDKInit true", lastToUnity());
		entry.onCallBack(12, "login fail");
		assertEquals("Bridetra SDKInit false", lastToUnity());
		entry.onCallBack(61, "session expired");
		entry.onCallBack(13, "login cancel");
		assertEquals("Bridetra SDKInit false", lastToUnity());
	}

	@Test
	public void payAndCheckPayAnswerUnity() {
		HashMap<String, Object> items = new HashMap<>();
		items.put("productId", "gem100");
		items.put("price", 6);
		// The declared parameter type must match exactly, so the call gives HashMap.class rather
		// than the runtime type. OneSDK answers with code 32 and a message that contains the
		// arguments, so "gem100" shows in both the Unity payload and the dialog.
		ReflectionHelpers.callInstanceMethod(activity, "pay", ClassParameter.from(HashMap.class, items));
		assertTrue(lastToUnity().startsWith("Bridetra PayCallback {\"code\":32,"));
		assertTrue(lastToUnity().contains("gem100"));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("gem100"));

		// OneSDK answers queryOrderDetail with code 44 and the order number taken from its
		// "orderNumber" argument, so "SN42" must come back.
		ReflectionHelpers.callInstanceMethod(activity, "checkPay", ClassParameter.from(String.class, "SN42"));
		assertTrue(lastToUnity().startsWith("Bridetra ReturnOrderNo {\"code\":44,"));
		assertTrue(lastToUnity().contains("SN42"));
	}

	@Test
	public void exitTellsUnityThenFinishes() {
		// A one-element array lets the anonymous subclass record the call, since a captured local
		// must be effectively final.
		final boolean[] finished = { false };
		// Overriding finish records the call instead of closing the launched activity, so exit
		// code 91 can be checked without ending the test's activity.
		ChannelSDKEntry exiting = new ChannelSDKEntry(activity) {
			@Override
			public void finish() {
				finished[0] = true;
			}
		};
		exiting.init(ReflectionHelpers.getField(activity, "mEntryListener"));
		exiting.onCallBack(91, "bye");
		// The expected payload is exact, so field order and escaping matter.
		assertEquals("Bridetra ExitSDK {\"code\":91,\"msg\":\"bye\"}", lastToUnity());
		assertTrue(finished[0]);
	}

	@Test
	public void sdkMessagesShowInADialog() {
		// Both -1 and 62 are expected to show their message unchanged in a dialog. With 62 this
		// includes text that is not JSON.
		entry.onCallBack(-1, "network error");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("network error", shadowOf(dialog).getMessage().toString());
		entry.onCallBack(62, "not json");
		assertEquals("not json", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void lifecycleReachesOneSdkAndUnity() {
		// This cycle starts after the two launch messages.
		controller.pause().stop().restart().resume();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertTrue(logs("OneSDK").containsAll(List.of("onStart", "onResume", "onPause", "onStop", "onRestart",
				"onBackPressed")));
		List<String> unity = logs("Unity");
		// subList(2, ...) skips the two launch messages. The list holds no onStart or onStop
		// entry, so the test expects those callbacks to reach only OneSDK, not Unity.
		assertEquals(List.of("Bridetra onPause from android", "Bridetra onRestart from android",
				"Bridetra onResume from android"), unity.subList(2, unity.size()));
	}

	@Test
	public void analyticsReachMta() {
		Properties properties = new Properties();
		properties.setProperty("level", "3");
		properties.setProperty("stars", "2");
		ReflectionHelpers.callInstanceMethod(activity, "setMTADebug", ClassParameter.from(boolean.class, true));
		ReflectionHelpers.callInstanceMethod(activity, "sendKVEvent",
				ClassParameter.from(String.class, "levelEnd"), ClassParameter.from(Properties.class, properties));
		// The install channel entry comes from the init done at launch. The Properties object is
		// printed from the same instance on both sides, so its key order cannot make the
		// comparison fail.
		assertEquals(List.of("setInstallChannel " + activity.getSdkChannel(), "setDebugEnable true",
				"trackCustomKVEvent levelEnd " + properties), logs("MTA"));
	}

	@Test
	public void imeiNeedsReadPhoneState() {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setImei("490154203237518");
		// Without READ_PHONE_STATE the test expects an empty string rather than an exception.
		assertEquals("", activity.getIMEI());
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("490154203237518", activity.getIMEI());
	}

	@Test
	public void adsPermissionsNeedAllNine() {
		String[] permissions = ReflectionHelpers.getField(activity, "permissions");
		// Checking before each grant shows that the result stays false until the last permission
		// in the array is granted.
		for (int i = 0; i < permissions.length; i++) {
			assertFalse((Boolean) ReflectionHelpers.callInstanceMethod(activity, "CheckAdsPermissions"));
			shadowOf(activity.getApplication()).grantPermissions(permissions[i]);
		}
		assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(activity, "CheckAdsPermissions"));
	}
}
