// Stand-in for Unity's player (Unity's classes.jar is served by no registry): it reaches no engine
// and logs each message that the game would receive under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	/**
	 * Unity delivers the message to that method of that GameObject in the running scene. This stub
	 * checks neither name and only logs the message.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + " " + method + " " + message);
	}
}
