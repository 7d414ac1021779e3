package com.mellario.pay.sdk.normal.zimon.util;

/**
 * 记录是否有支付流程在等待插件加载
 */
public final class PayFlowHelper {
    private static boolean waiting = false;

    private PayFlowHelper() {
        // DO NOTHING
    }

    public static synchronized boolean isWaiting() {
        return waiting;
    }

    public static synchronized void setWaiting() {
        waiting = true;
    }

    public static synchronized void reset() {
        waiting = false;
    }
}
