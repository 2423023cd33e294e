// Stand-in for Unity's player activity (Unity's classes.jar is served by no registry): a plain
// Activity with no player view, so that MainActivity runs without the engine.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
