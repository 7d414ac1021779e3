/*
 * Plays the Unity host by launching MainActivity and calling its game-facing methods in order:
 * startApp, record, startPay, exitApp. It prints each call just before making it, and makes no
 * assertions.
 */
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
        // Sends Log output to standard out, so SDK and Unity log lines appear between the printed
        // calls.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("game -> startApp()");
        activity.startApp();
        System.out.println("game -> record(\"level\", \"boss\", 3, 100)");
        activity.record("level", "boss", 3, 100);
        System.out.println("game -> startPay(\"1\", \"100\")");
        activity.startPay("1", "100");
        System.out.println("game -> exitApp()");
        activity.exitApp();
    }
}
