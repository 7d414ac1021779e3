/*
 * Drives MainActivity under Robolectric and checks the SDK through its side effects rather than
 * return values. The side effects are static flags and logs in SdkTestState, receivers registered
 * for LOAD_ACTION, the order string stored in EpsEntry, and PayFlowHelper's waiting flag. Each
 * test resets the shared state and launches a fresh activity. The tests cover start-up, hand-off
 * of a signed order that then blocks a second pay, a manifest without merchantId, and a failed
 * plugin load reported to Unity as a cancel.
 */
package com.quanefen.xdlc;

import static com.mellario.pay.sdk.normal.zimon.SdkTestState.LOAD_ACTION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mellario.pay.sdk.normal.zimon.EpsApplication;
import com.mellario.pay.sdk.normal.zimon.EpsEntry;
import com.mellario.pay.sdk.normal.zimon.SdkTestState;
import com.mellario.pay.sdk.normal.zimon.event.RecordEvent;
import com.mellario.pay.sdk.normal.zimon.util.ChannelSelector;
import com.mellario.pay.sdk.normal.zimon.util.PayFlowHelper;
import com.mellario.pay.sdk.normal.zimon.util.SdkConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // EpsApplication.initialized and PayFlowHelper.isWaiting() are static, so state is reset
        // before every test.
        SdkTestState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private MainActivity launch() {
        // setup() runs create, start and resume, so whatever MainActivity does in those callbacks
        // has finished when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Receivers are matched by simple class name, so a renamed receiver class breaks these checks.
     */
    private List<String> receiverNames() {
        List<String> names = new ArrayList<String>();
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(LOAD_ACTION))) {
            names.add(r.getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void startInitialisesSdkAndBroadcastsTheEntryPluginLoad() throws Exception {
        launch();

        assertTrue(EpsApplication.initialized);
        assertTrue(receiverNames().contains("PluginInstallReceiver"));
        Intent loaded = SdkTestState.awaitLoadBroadcast();
        assertNotNull("the loader thread broadcasts the load result", loaded);
        // After start-up, the channel selector reports the default channel name.
        assertEquals(SdkConstants.channelNameDefault, ChannelSelector.getInstance().getChannelName());
    }

    @Test
    public void payHandsASignedOrderToEpsEntryAndRefusesASecondWhileWaiting() throws Exception {
        MainActivity activity = launch();
        activity.startPay("1", "100");

        assertTrue(PayFlowHelper.isWaiting());
        assertTrue(receiverNames().contains("EpsEntryReceiver"));
        EpsEntry entry = EpsEntry.getInstance();
        String order = (String) SdkTestState.getField(entry, "orderInfo");
        // The stored order is this fixed query prefix, then the 32-character signature, then the
        // signer's own parameter string.
        String prefix = "payMethod=sms&systemId=300024&channelId=yourchannel&payPointNum=1&gameType=0&useAppUI=true&";
        assertTrue(order, order.startsWith(prefix));
        String signature = order.substring(prefix.length(), prefix.length() + 32);
        String params = order.substring(prefix.length() + 32);
        assertTrue(params, params.contains("=ZMMerchantId&") && params.contains("=100&"));
        // The signature is recomputed independently; BigInteger(1, digest) with %032x yields
        // zero-padded lowercase hex, so a digest starting with byte 0x0a keeps its leading "0a".
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] digest = md5.digest((params + "YOUR_MERCHANT_PASSWORD").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, digest)), signature);

        // While the first pay is still waiting, a second startPay is refused with this code and
        // nothing new is started.
        assertEquals(RecordEvent.ERRORCODE_OP_WHEN_UNINIT,
                entry.startPay(activity, "second", new Handler(Looper.getMainLooper())));
    }

    @Test
    public void payWithoutMerchantIdHandsNothingOver() throws Exception {
        // Removing merchantId from the package metadata before launch makes the activity start
        // without it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("merchantId");
        MainActivity activity = launch();
        activity.startPay("1", "100");

        assertTrue(SdkTestState.logged("[StartSmsPay]", "Fail to pay for not merchantId!"));
        assertFalse(PayFlowHelper.isWaiting());
        assertFalse(receiverNames().contains("EpsEntryReceiver"));
    }

    @Test
    public void failedPayReachesUnityAsCancelled() throws Exception {
        MainActivity activity = launch();
        activity.startPay("1", "100");
        // the plugin-load result as the loader would send it: this package, not loaded
        app.sendBroadcast(new Intent(LOAD_ACTION).putExtra(SdkConstants.extraPackageName, app.getPackageName()));
        // Idling the main looper delivers the broadcast, so the receiver and the Unity callback
        // run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // The stub UnityPlayer logs calls as object.method(message), so this is a CanelCallBack
        // call with -1.
        assertTrue(SdkTestState.logged("Unity", "PayManager.CanelCallBack(-1)"));
        assertFalse(PayFlowHelper.isWaiting());
    }
}
