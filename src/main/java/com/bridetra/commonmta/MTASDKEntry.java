/*
 * Passes the install channel, custom key-value events and the debug switch to Tencent MTA's
 * StatConfig and StatService. Call init first, because sendKVEvent uses the Context that init
 * stores.
 */
package com.bridetra.commonmta;

import android.content.Context;
import android.util.Log;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * Bridges Tencent MTA: the install channel, custom events and debug output.
 */
public class MTASDKEntry {

	private static final String TAG = "MTASDKEntry";
	/**
	 * This is set only by init. Before init runs, sendKVEvent passes null as the Context.
	 */
	private Context mContext;

	/**
	 * 初始化MTA
	 */
	public void init(Context context, String channel) {
		Log.d(TAG, "init");
		mContext = context;
		StatConfig.setInstallChannel(context, channel);
	}

	public void sendKVEvent(String eventId, Properties properties) {
		StatService.trackCustomKVEvent(mContext, eventId, properties);
	}

	public void setDebug(boolean enable) {
		StatConfig.setDebugEnable(enable);
	}
}
