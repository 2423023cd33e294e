/*
 * Runs the plugin the way a Unity script would call it, printing each query result and then
 * sending an analytics event, a payment, an order check and a pause/resume. It asserts nothing, so
 * it fails only if a call throws. ShadowLog echoes the messages sent to Unity, MTA and OneSDK
 * between the printed lines, in the order they happen.
 */
package com.bridetra.sopplugins;

import android.content.Intent;

import java.util.HashMap;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start: Robolectric plays Android and launches MainActivity from the manifest's launcher
 * entry; this example plays a Unity script. Run it with mvn test -Dtest=UnityExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() {
		// This must be set before launch, or the init and first resume messages are not echoed.
		ShadowLog.stream = System.out;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bridetra.sopplugins");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity activity = controller.get();

		System.out.println("isSupportFunction(pay) = " + activity.isSupportFunction("pay"));
		System.out.println("getSdkChannel() = " + activity.getSdkChannel());
		System.out.println("getIMEI() = \"" + activity.getIMEI() + "\"");
		System.out.println("getCustomParam() = " + activity.getCustomParam());
		// This is called through reflection, so the method name and the ClassParameter types must
		// match the declaration exactly.
		System.out.println("CheckAdsPermissions() = " + ReflectionHelpers.callInstanceMethod(activity, "CheckAdsPermissions"));
		ReflectionHelpers.callInstanceMethod(activity, "setMTADebug", ClassParameter.from(boolean.class, true));
		Properties properties = new Properties();
		properties.setProperty("level", "3");
		ReflectionHelpers.callInstanceMethod(activity, "sendKVEvent",
				ClassParameter.from(String.class, "levelEnd"), ClassParameter.from(Properties.class, properties));
		HashMap<String, Object> items = new HashMap<>();
		items.put("productId", "gem100");
		items.put("price", 6);
		// OneSDK answers with code 32 at once, so the PayCallback message prints right after this
		// call.
		ReflectionHelpers.callInstanceMethod(activity, "pay", ClassParameter.from(HashMap.class, items));
		ReflectionHelpers.callInstanceMethod(activity, "checkPay", ClassParameter.from(String.class, "SN42"));
		// Only the pause and resume callbacks run here, without stop or restart.
		controller.pause().resume();
	}
}
