// Stand-in for OneSDK, the channel SDK for login and payment (served by no registry; a sign-in and
// billing service is not rebuilt). It answers through the listener at once, on the caller's
// thread: init gives 1, "openLogin" 11 (a guest login), "pay" 32 (not paid) and
// "queryOrderDetail" 44 (unpaid). It has no float button; lifecycle calls are logged under "OneSDK".
package com.baidu.mgame.onesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.baidu.mgame.onesdk.callbacks.OneSDKListener;

import java.util.Arrays;
import java.util.Map;

public class OneSDK {

	private static final String TAG = "OneSDK";
	private static final OneSDK INSTANCE = new OneSDK();
	private OneSDKListener mListener;

	public static OneSDK getInstance() {
		return INSTANCE;
	}

	public void setListener(OneSDKListener listener) {
		mListener = listener;
	}

	public void init(Activity activity, Map<String, Object> params) {
		mListener.onCallBack(1, "init success");
	}

	public void callFunction(String function) {
		callFunction(function, null);
	}

	public void callFunction(String function, Map<String, Object> args) {
		Log.i(TAG, "callFunction " + function + " " + args);
		if (function.equals("openLogin"))
			mListener.onCallBack(11, "guest login");
		else if (function.equals("pay"))
			mListener.onCallBack(32, "order not paid: " + args);
		else if (function.equals("queryOrderDetail"))
			mListener.onCallBack(44, "order " + args.get("orderNumber") + " unpaid");
	}

	public boolean isSupportFunction(String function) {
		return Arrays.asList("openLogin", "pay", "queryOrderDetail").contains(function);
	}

	public String getSubSdkChannel() {
		return "onesdk-standin";
	}

	public void onBackPressed() {
		Log.i(TAG, "onBackPressed");
	}

	public void onStart() {
		Log.i(TAG, "onStart");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onRestart() {
		Log.i(TAG, "onRestart");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.i(TAG, "onActivityResult " + requestCode);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "onRequestPermissionsResult " + requestCode);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(TAG, "onConfigurationChanged");
	}
}
