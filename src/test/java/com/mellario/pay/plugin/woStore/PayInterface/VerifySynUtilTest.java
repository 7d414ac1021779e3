package com.mellario.pay.plugin.woStore.PayInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mellario.pay.sdk.normal.zimon.SdkTestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifySynUtilTest {

    @Before
    public void setUp() throws Exception {
        SdkTestState.reset();
    }

    @Test
    public void uploadGoesThroughTheSdkLoaderAndIsLoggedWithoutAPlugin() {
        VerifySynUtil util = VerifySynUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("com.mellario.pay.sdk.normal.zimon", VerifySynUtil.PkgName_SDK);

        util.startSynFakeConfirm("order", "pay1", "100", "1");
        assertTrue(SdkTestState.logged("MaxturePayInterface", "recordData err"));

        util.dealSmsStatus(102, 0, null);
        assertTrue(SdkTestState.logged("MaxturePayInterface", "dealSmsStatus payId : null"));
    }
}
