package com.quanefen.xdlc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does what the Unity host does. Android launches MainActivity, then the game calls its public methods.
 * Run with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void runAsTheGameDoes() {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.startApp();
        activity.record("level", "boss", 3, 100);
        activity.startPay("1", "100");
        activity.exitApp();
    }
}
