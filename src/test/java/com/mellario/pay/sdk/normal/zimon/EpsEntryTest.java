package com.mellario.pay.sdk.normal.zimon;

import static com.mellario.pay.sdk.normal.zimon.SdkTestState.LOAD_ACTION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mellario.pay.sdk.normal.zimon.event.RecordEvent;
import com.mellario.pay.sdk.normal.zimon.util.PayFlowHelper;
import com.mellario.pay.sdk.normal.zimon.util.SdkConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EpsEntryTest {

    private Activity activity;
    private final List<Message> results = new ArrayList<Message>();
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        SdkTestState.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(Message.obtain(msg));
            }
        };
    }

    @Test
    public void startPayRefusesWithoutActivityHandlerOrInitialisedSdk() {
        EpsEntry entry = EpsEntry.getInstance();
        assertEquals(RecordEvent.ERRORCODE_CONTEXT_NOT_SET, entry.startPay(null, "order", handler));
        assertEquals(RecordEvent.ERRORCODE_CONTEXT_NOT_SET, entry.startPay(activity, "order", null));
        assertEquals(RecordEvent.ERRORCODE_APP_NOT_INIT, entry.startPay(activity, "order", handler));
        assertFalse(PayFlowHelper.isWaiting());
    }

    @Test
    public void entryReceiverDropsABroadcastFromAnotherPackage() {
        new EpsApplication().onStart(activity);
        assertEquals(0, EpsEntry.getInstance().startPay(activity, "order", handler));

        activity.sendBroadcast(new Intent(LOAD_ACTION).putExtra(SdkConstants.extraPackageName, "other.app"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PayFlowHelper.isWaiting());
        assertTrue(results.isEmpty());
    }

    @Test
    public void epsReceiverDropsBroadcastsBeforeTheSdkStartsAndSurvivesWithoutAPlugin() {
        Intent msg = new Intent("any.action");
        EpsReceiver.onReceiveMsg(activity, msg);
        assertEquals(1, countErrors());

        new EpsApplication().onStart(activity);
        new EpsReceiver().onReceive(activity, msg);
        EpsReceiver.onReceiveMsg(activity, msg);
        assertEquals(1, countErrors());
    }

    private static int countErrors() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void serviceWithoutAPluginStopsItself() {
        EpsService service = Robolectric.buildService(EpsService.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        Robolectric.buildService(EpsService.class).create().startCommand(0, 1).destroy();
    }
}
