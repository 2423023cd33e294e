// Stand-in for Tencent MTA's event service (MTA is served by no registry): it logs each event
// under the tag "MTA" and sends nothing.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {

	public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
		Log.i("MTA", "trackCustomKVEvent " + eventId + " " + properties);
	}
}
