package com.mellario.pay.sdk.normal.zimon.maxture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxtureEntryTest {

    @Test
    public void sdkNotReadyExitsThroughTheAppListenerAndAnswersNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxtureEntry entry = MaxtureEntry.getInstance();
        final boolean[] exited = { false };

        entry.exitApp(activity, new EpsAppExit() {
            @Override
            public void appExit() {
                exited[0] = true;
            }
        });
        entry.exitApp(activity, null);
        entry.initMaxturePayEnv(activity);

        assertTrue(exited[0]);
        assertNull(entry.getEnvPayCls());
        assertNull(entry.getMaxtureAbility(activity));
        assertFalse(entry.startPay(activity, "order", new Handler(Looper.getMainLooper())));
    }
}
