// Stand-in for Tencent MTA's settings (MTA is served by no registry): it logs what it receives
// under the tag "MTA".
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatConfig {

	public static void setInstallChannel(Context context, String channel) {
		Log.i("MTA", "setInstallChannel " + channel);
	}

	public static void setDebugEnable(boolean enable) {
		Log.i("MTA", "setDebugEnable " + enable);
	}
}
