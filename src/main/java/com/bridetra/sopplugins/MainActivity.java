/*
 * Unity host activity that wires the channel SDK wrapper and an analytics entry into the game.
 * onCreate builds an EntryListener that turns each SDK result into a UnitySendMessage call on the
 * game object named by gameObjectName. It then starts the channel SDK before the analytics entry,
 * which needs the channel name from it. Each lifecycle override runs the Unity base class first
 * and then forwards the same event to channelSDKEntry, and resume, restart and pause are also
 * announced to Unity. Helper methods expose payment, order checks, analytics events, feature
 * queries, a permission check and a device identifier.
 */
package com.bridetra.sopplugins;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bridetra.commonmta.MTASDKEntry;
import com.bridetra.commononesdk.ChannelSDKEntry;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Properties;

/**
 * unity main activity
 */
public class MainActivity extends UnityPlayerActivity {

	private static final String TAG = "MainActivity";
	/**
	 * Every SendToUnity message targets the Unity game object with this name, so it must match the
	 * object's name in the scene.
	 */
	private String gameObjectName = "Bridetra";

	private ChannelSDKEntry channelSDKEntry = null;
	private MTASDKEntry mtaSDKEntry = null;
	private ChannelSDKEntry.EntryListener mEntryListener;

	/**
	 * 申请的权限
	 */
	private String[] permissions = { Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.GET_TASKS, Manifest.permission.WAKE_LOCK };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Results reach Unity as strings: onInitEnd becomes "true" or "false" for SDKInit, and the
		// other three pass the SDK's JSON text unchanged.
		mEntryListener = new ChannelSDKEntry.EntryListener() {

			@Override
			public void onInitEnd(boolean success) {
				SendToUnity("SDKInit", success ? "true" : "false");
			}

			@Override
			public void returnOrderNo(String str) {
				SendToUnity("ReturnOrderNo", str);
			}

			@Override
			public void onPaymentEnd(String result) {
				SendToUnity("PayCallback", result);
			}

			@Override
			public void onExitSDK(String str) {
				SendToUnity("ExitSDK", str);
			}

		};

		// channelSDKEntry must be created and initialised before getSdkChannel runs two lines
		// down, because that method reads from it; every lifecycle override below also needs it to
		// be non-null.
		channelSDKEntry = new ChannelSDKEntry(this);
		channelSDKEntry.init(mEntryListener);
		mtaSDKEntry = new MTASDKEntry();
		mtaSDKEntry.init(this, getSdkChannel());

		Log.d(TAG, "init");

	}

	/**
	 * for activity
	 */

	@Override
	protected void onStart() {
		super.onStart();
		channelSDKEntry.onStart();
	}

	/**
	 * for activity
	 */
	@Override
	public void onBackPressed() {
		// Back is left to the SDK (its exit dialog ends in code 91): the default handling would
		// call finish(), which exits the process.
		channelSDKEntry.onBackPressed();
	}

	/**
	 * for activity
	 * 
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		channelSDKEntry.onConfigurationChanged(newConfig);
	}

	/**
	 * for activity
	 */
	@Override
	protected void onResume() {
		super.onResume();
		channelSDKEntry.onResume();
		// The data is always the literal "from android", so only the method name tells Unity
		// whether this is a resume, restart or pause.
		SendToUnity("onResume", "from android");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		channelSDKEntry.onRestart();
		SendToUnity("onRestart", "from android");
	}

	/**
	 * for activity
	 */
	@Override
	protected void onPause() {
		super.onPause();
		channelSDKEntry.onPause();
		SendToUnity("onPause", "from android");
	}

	@Override
	protected void onStop() {
		super.onStop();
		channelSDKEntry.onStop();
	}

	/**
	 * for activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		channelSDKEntry.onDestroy();
	}

	/**
	 * for activity
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		channelSDKEntry.onNewIntent(intent);
	}

	/**
	 * for activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		channelSDKEntry.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * for activity
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		channelSDKEntry.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

	/**
	 * for activity
	 */
	@Override
	public void finish() {
		super.finish();
		// After the normal finish, this ends the whole process with System.exit(0) instead of only
		// closing the activity.
		channelSDKEntry.finish();
	}

	/**
	 * send data to unity
	 * 
	 * @param funcName
	 *            Unity Script method name
	 * @param data
	 *            send data
	 */
	public void SendToUnity(String funcName, String data) {
		// Unity looks up both names at runtime, so the Java compiler cannot catch a renamed C#
		// object or method.
		UnityPlayer.UnitySendMessage(gameObjectName, funcName, data);
	}

	private void pay(HashMap<String, Object> hashMap) {
		// The map goes unchanged to the SDK's pay function, and the result reaches Unity as
		// PayCallback.
		channelSDKEntry.pay(hashMap);
	}

	private void checkPay(String orderSn) {
		channelSDKEntry.checkPay(orderSn);
	}

	private void sendKVEvent(String eventId, Properties properties) {
		mtaSDKEntry.sendKVEvent(eventId, properties);
	}

	private void setMTADebug(boolean enable) {
		mtaSDKEntry.setDebug(enable);
	}

	/**
	 * 获取渠道
	 */
	public String getSdkChannel() {
		return channelSDKEntry.getSdkChannel();
	}

	/**
	 * 查询是否支持
	 */
	public boolean isSupportFunction(String func) {
		Log.d(gameObjectName, "isSupportFunction: ." + func);
		return channelSDKEntry.isSupportFunction(func);
	}

	private boolean CheckAdsPermissions() {
		// Starts as true, so devices below API 23 pass without a check; on newer devices the loop
		// clears it at the first permission not granted and logs only that one.
		boolean result = true;
		// Android 6.0及以上 先检测权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 需要检测的权限列表
			for (String permission : permissions) {
				// 检测是否有此权限
				if (getBaseContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					// 没有权限。
					result = false;
					Log.d(TAG, "Missing Permission:" + permission);
					break;
				}
			}

		}

		return result;
	}

	/** 查询IMEI **/
	@TargetApi(Build.VERSION_CODES.M)
    public String getIMEI(){
      // Stays empty when READ_PHONE_STATE is not granted or, on API 26 and later, when the phone
      // type is neither CDMA nor GSM.
      String deviceid = "";
      TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      //检查权限
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
      	int status = getBaseContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
          if (status == PackageManager.PERMISSION_GRANTED) {
              // From API 26 the identifier depends on the radio type: CDMA phones give their MEID
              // and GSM phones their IMEI.
              if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                  deviceid = telephonyManager.getMeid();
              } else if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                  deviceid = telephonyManager.getImei();
              }
          }
      }
      else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
    	  int status = getBaseContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
          if(status == PackageManager.PERMISSION_GRANTED) {
              deviceid = telephonyManager.getDeviceId();
          }
      }
      else{
          // Below API 23 permissions are granted at install time, so no runtime check is made.
          deviceid = telephonyManager.getDeviceId();
      }
      return deviceid;
    }
	
	public String getCustomParam() {
		// Returns a fixed string whatever the state.
		return "Test Custom Param";
	}
}
