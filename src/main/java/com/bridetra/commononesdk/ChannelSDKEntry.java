/*
 * Wraps the OneSDK singleton for one activity: init stores the caller's EntryListener, registers
 * this object as the SDK listener and starts the SDK with a fixed parameter map. The SDK reports
 * back through onCallBack(code, msg), which packs the pair as JSON, shows msg in a dialog for most
 * codes, and routes init, login, payment, order and exit results to the EntryListener. The other
 * public methods forward activity lifecycle events, payment calls and feature queries straight to
 * the SDK.
 */
package com.bridetra.commononesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.baidu.mgame.onesdk.OneSDK;
import com.baidu.mgame.onesdk.callbacks.OneSDKListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSDKEntry implements OneSDKListener {

	private static final String TAG = "ChannelSDKEntry";
	private Activity mainActivity;
	private OneSDK onesdk;
	/**
	 * Must be set by init before the SDK can call back, since onCallBack uses it without a null
	 * check.
	 */
	private EntryListener mEntryListener;

	/**
	 * 接口回调　接口
	 * 
	 * @ClassName: EntryListener
	 */
	public interface EntryListener {
		// 初始化或登陆SDK 结束回调
		public void onInitEnd(boolean success);

		public void returnOrderNo(String str);

		public void onPaymentEnd(String str);

		public void onExitSDK(String str);
	}

	public ChannelSDKEntry(Activity activity) {
		onesdk = OneSDK.getInstance();
		mainActivity = activity;
	}

	/**
	 * 初始化SDK
	 */
	public void init(EntryListener entryListener) {
		Log.d(TAG, "init");
		// The listener is stored before this object is registered and the SDK is started, so a
		// callback fired during init already finds it.
		mEntryListener = entryListener;
		setListener();
		initOneSDK();
	}

	/**
	 * 设置回调监听器
	 */
	private void setListener() {
		onesdk.setListener(this);
	}

	/**
	 * 初始化onesdk
	 */
	private void initOneSDK() {
		Map<String, Object> oneSdkParams = new HashMap<String, Object>();
		oneSdkParams.put("appKey", "YOUR_APP_KEY");
		oneSdkParams.put("appSecret",
				"YOUR_APP_SECRET");
		oneSdkParams.put("privateSecret",
				"YOUR_PRIVATE_SECRET");
		// The result is not returned here; onCallBack handles it, with code 1 or 2 for init.
		onesdk.init(mainActivity, oneSdkParams);
	}

	/**
	 * 支付SDK
	 */
	public void pay(HashMap<String, Object> hashMap) {
		Log.d(TAG, "pay start");
		// Nothing is returned; onCallBack handles payment results, and codes 31 to 36, 41 and 42
		// go to onPaymentEnd.
		onesdk.callFunction("pay", hashMap);
	}

	public void checkPay(String orderSn) {
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("orderNumber", orderSn);
		onesdk.callFunction("queryOrderDetail", args);
	}

	/**
	 * for activity
	 */
	public void onBackPressed() {
		onesdk.onBackPressed();
	}

	public void onStart() {
		onesdk.onStart();
	}

	public void onResume() {
		onesdk.onResume();
	}

	public void onRestart() {
		onesdk.onRestart();
	}

	public void onPause() {
		onesdk.onPause();
	}

	public void onStop() {
		onesdk.onStop();
	}

	public void onDestroy() {
		onesdk.onDestroy();
	}

	public void onNewIntent(Intent intent) {
		onesdk.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		onesdk.onActivityResult(requestCode, resultCode, intent);
	}

	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		Log.d(TAG, "onRequestPermissionsResult:" + requestCode);
		onesdk.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		onesdk.onConfigurationChanged(newConfig);
	}

	/**
	 * callback from sdk
	 */
	@Override
	public void onCallBack(int code, String msg) {
		Log.d(TAG, "call back:" + code + " - " + msg);
		// Packs them as {"code":code,"msg":msg}. For example, code 31 with message "ok"
		// gives {"code":31,"msg":"ok"}. This string is what onPaymentEnd and returnOrderNo
		// receive.
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("code", code);
			jsonobject.put("msg", msg);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		// Codes with no case here only produce the log line above; -1 only shows msg.
		switch (code) {
		case -1:
			showDialog(msg);
			break;

		/**
		 * 1 init success
		 */
		case 1:

			// When the SDK offers a login screen, onInitEnd waits for the login result (11 gives
			// true, 12 or 13 give false); otherwise init success alone is reported as
			// onInitEnd(true). In both cases the float button is created when supported.
			if (onesdk.isSupportFunction("openLogin"))
				onesdk.callFunction("openLogin");
			else
				mEntryListener.onInitEnd(true);
			if (onesdk.isSupportFunction("createFloatButton"))
				onesdk.callFunction("createFloatButton");

			Log.d(TAG, "INIT_SUCCESS:" + jsonobject.toString());
			break;
		/**
		 * 2 init fail
		 */
		case 2:
			mEntryListener.onInitEnd(false);
			Log.d(TAG, "INIT_FAIL:" + jsonobject.toString());
			break;
		/**
		 * 11 login success
		 */
		case 11:
			mEntryListener.onInitEnd(true);
			Log.d(TAG, "LOGIN_SUCCESS:" + jsonobject.toString());
			break;
		/**
		 * 12 login fail
		 */
		case 12:
			mEntryListener.onInitEnd(false);
			Log.d(TAG, "LOGIN_FAIL:" + jsonobject.toString());
			break;
		/**
		 * 13 login cancel
		 */
		case 13:
			// A cancelled login is passed on as false, the same as a failed login.
			mEntryListener.onInitEnd(false);
			Log.d(TAG, "LOGIN_CANCEL:" + jsonobject.toString());
			break;
		/**
		 * 21 - 23 logout
		 */
		case 21:
		case 22:
		case 23:
			showDialog(msg);

			Log.d(TAG, "LOGOUT:" + jsonobject.toString());
			break;
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 41:
		case 42:
			showDialog(msg);
			// The listener gets the JSON text, e.g. {"code":33,"msg":...}, not the bare code, so
			// the receiver must parse it to tell the payment codes apart.
			mEntryListener.onPaymentEnd(jsonobject.toString());
			Log.d(TAG, "PAYEND:" + jsonobject.toString());
			break;

		case 44:
			showDialog(msg);
			mEntryListener.returnOrderNo(jsonobject.toString());
			Log.d(TAG, "OrderNo:" + jsonobject.toString());
			break;

		case 61:
		case 63:
			showDialog(msg);
			// The login screen is reopened after the message, and its outcome is handled by cases
			// 11 to 13.
			onesdk.callFunction("openLogin");
			break;

		/**
		 * 62 get user info success
		 */
		case 62:
			JSONObject subJsonobject;
			try {
				// If msg is not a JSON object with uid and token, the exception is printed and the
				// dialog below still shows the raw msg.
				subJsonobject = new JSONObject(msg);
				String uid = subJsonobject.getString("uid");
				String token = subJsonobject.getString("token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showDialog(msg);

			Log.d("GetUserInfoSuccess", jsonobject.toString());
			break;
		
		case 71:
		case 72:
		case 73:
			showDialog(msg);

			Log.d("ReceiveSDKMsg", jsonobject.toString());
			break;

		case 81:
			showDialog(msg);
			onesdk.callFunction("openLogin");

			Log.d("ReceiveSDKMsg", jsonobject.toString());
			break;
		case 82:
		case 83:
			showDialog(msg);

			Log.d("ReceiveSDKMsg", jsonobject.toString());
			break;
		/**
		 * 91 exit
		 */
		case 91:
			// The float button is removed and the listener told before finish() ends the process
			// with System.exit(0), so nothing after that call runs.
			if (onesdk.isSupportFunction("destoryFloatButton"))
				onesdk.callFunction("destoryFloatButton");
			mEntryListener.onExitSDK(jsonobject.toString());
			finish();

			break;

		case 101:
		case 102:
		case 103:
		case 104:
			showDialog(msg);
			break;

		}

	}

	public void showDialog(final String msg) {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Going through runOnUiThread lets onCallBack call this from any thread; each call
				// opens a new dialog whose OK button only dismisses it.
				new AlertDialog.Builder(mainActivity).setMessage(msg)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	public void finish() {
		// Ends the whole process rather than only the activity; MainActivity.finish reaches this
		// after its own super.finish.
		System.exit(0);
	}

	private void exitGameDirectly() {
		this.mainActivity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 获取渠道
	 */
	public String getSdkChannel() {
		return onesdk.getSubSdkChannel();
	}

	/**
	 * is support function
	 */
	public boolean isSupportFunction(String func) {
		return onesdk.isSupportFunction(func);
	}
}
