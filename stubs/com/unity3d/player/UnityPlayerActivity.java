// Stand-in for the Unity engine: the Activity that the Unity player runs in. It only lets MainActivity run.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's player activity.
 */
public class UnityPlayerActivity extends Activity {
}
