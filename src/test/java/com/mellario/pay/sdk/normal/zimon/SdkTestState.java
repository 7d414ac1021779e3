package com.mellario.pay.sdk.normal.zimon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mellario.pay.plugin.woStore.PayInterface.VerifySynUtil;
import com.mellario.pay.sdk.normal.zimon.event.RecordEvent;
import com.mellario.pay.sdk.normal.zimon.util.PayFlowHelper;
import com.mellario.pay.sdk.normal.zimon.util.PluginChecker;
import com.mellario.pay.sdk.normal.zimon.util.PluginLoader;
import com.mellario.pay.sdk.normal.zimon.util.SdkConstants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** Clears the SDK's singletons, which Robolectric keeps from one test to the next. */
public final class SdkTestState {

    public static final String LOAD_ACTION = SdkConstants.broadcastActionPrefix + SdkConstants.entryPluginName;

    public static void reset() throws Exception {
        EpsApplication.initialized = false;
        PayFlowHelper.reset();
        PluginLoader.instance = null;
        RecordEvent.RPluginReceiver = null;
        setStatic(PluginChecker.class, "instance", null);
        setStatic(EpsEntry.class, "instance", null);
        setStatic(VerifySynUtil.class, "mSynUtil", null);
        ShadowLog.clear();
    }

    public static Object getField(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Waits for the loader thread's broadcast of the entry plugin's load result, then delivers it. */
    public static Intent awaitLoadBroadcast() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (LOAD_ACTION.equals(intent.getAction())) {
                    shadowOf(Looper.getMainLooper()).idle();
                    return intent;
                }
            }
            Thread.sleep(25);
        }
        return null;
    }

    public static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
