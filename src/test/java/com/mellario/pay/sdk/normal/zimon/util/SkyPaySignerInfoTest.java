/*
 * Checks that SkyPaySignerInfo builds its order string as a 32-character lowercase hex signature
 * followed by the formatted parameters, and that SignUtil joins name=value pairs with "&", drops
 * pairs whose value is null, and signs the result as the MD5 of that string with the key appended.
 */
package com.mellario.pay.sdk.normal.zimon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SkyPaySignerInfoTest {

    /**
     * Merchant id and price stay fixed, so two orders differ only in password and app id.
     */
    private static SkyPaySignerInfo order(String password, String appId) {
        SkyPaySignerInfo info = new SkyPaySignerInfo();
        info.setMerchantPasswd(password);
        info.setMerchantId("ZMMerchantId");
        info.setAppId(appId);
        info.setPrice("100");
        return info;
    }

    @Test
    public void orderStringIsTheSignatureFollowedByTheParameters() {
        String order = order("secret", "app").getOrderString();
        String params = SignUtil.formatParams(new Object[] { "", "ZMMerchantId", "", "app", "", "100" });

        assertEquals("=ZMMerchantId&=app&=100", params);
        assertEquals(SignUtil.signParams("secret", new Object[] { "", "ZMMerchantId", "", "app", "", "100" })
                + params, order);
        assertTrue(order.matches("[0-9a-f]{32}.*"));
        // Changing only the password changes the signature, so the password acts as the signing
        // key.
        assertNotEquals(order.substring(0, 32), order("other", "app").getOrderString().substring(0, 32));
    }

    @Test
    public void signatureIsTheMd5OfTheParametersAndKeyLeavingNullsOut() {
        // Pair "b" disappears entirely because its value is null, and the integer 1 is written as
        // "1".
        assertEquals("a=1&c=3", SignUtil.formatParams(new Object[] { "a", 1, "b", null, "c", "3" }));
        // md5("a=1&c=3key")
        assertEquals("3e100c52bb819909dcd3bf19098ad91a",
                SignUtil.signParams("key", new Object[] { "a", 1, "b", null, "c", "3" }));
    }
}
