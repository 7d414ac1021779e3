package com.mellario.pay.sdk.normal.zimon.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mellario.pay.sdk.normal.zimon.SdkTestState;
import com.mellario.pay.sdk.normal.zimon.event.util.QueryResultListener;
import com.quanefen.xdlc.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        SdkTestState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void gameRecordsAreQueuedUntilThePluginLoads() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int before = RecordEvent.pendingRecords.size();

        activity.startApp();
        activity.record("level", "boss", 3, 100);
        activity.exitApp();

        assertEquals(before + 3, RecordEvent.pendingRecords.size());
        assertEquals(-1, new RecordEvent(RecordEvent.Type_Custom).upload(activity));
        assertEquals(before + 4, RecordEvent.pendingRecords.size());
    }

    @Test
    public void recordWithoutContextIsRefusedAndNotQueued() {
        int before = RecordEvent.pendingRecords.size();
        assertEquals(-1, new RecordEvent(RecordEvent.Type_Start_Exit).upload(null));
        assertEquals(before, RecordEvent.pendingRecords.size());
    }

    @Test
    public void queryAnswersNullSyncAndAsync() throws Exception {
        QueryEvent event = new QueryEvent("orderId=1");
        assertNull(event.query(app));
        assertNull(event.query(null));

        final String[] result = { "not called" };
        final CountDownLatch called = new CountDownLatch(1);
        event.query(app, new QueryResultListener() {
            @Override
            public void queryCallBack(String r) {
                result[0] = r;
                called.countDown();
            }
        });
        assertTrue(called.await(5, TimeUnit.SECONDS));
        assertNull(result[0]);
    }

    @Test
    public void spotAdvRejectsANullHandlerAndDoesNothingWithoutAPlugin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new ADEvent(1).showSpotAdv(activity, null);
        assertEquals(1, ShadowLog.getLogsForTag("ADEvent").size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("ADEvent").get(0).type);

        ShadowLog.clear();
        new ADEvent(1).showSpotAdv(activity, new Handler(Looper.getMainLooper()));
        ADEvent.close(ADEvent.RESULT_SUCC);
        assertFalse(SdkTestState.logged("ADEvent", ""));
    }
}
