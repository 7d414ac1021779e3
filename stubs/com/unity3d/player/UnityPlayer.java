// Stand-in for the Unity engine: logs each message the game would receive under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    /**
     * Unlike Unity, no GameObject receives it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
