package com.mellario.pay.sdk.normal.zimon;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.mellario.pay.sdk.normal.zimon.event.RecordEvent;
import com.mellario.pay.sdk.normal.zimon.util.PayFlowHelper;
import com.mellario.pay.sdk.normal.zimon.util.PluginLoader;
import com.mellario.pay.sdk.normal.zimon.util.SdkConstants;

/**
 * 支付入口，把订单交给入口插件
 */
public final class EpsEntry {

    /** 支付结果消息 */
    private static final int MSG_PAY_RESULT = 1000;
    /** 支付被取消的结果 */
    private static final String PAY_ERROR_RESULT = "msg_code=101&error_code=-1";

    private static EpsEntry instance = null;

    /** 应用上下文 */
    Context context = null;
    /** 插件加载结果接收器 */
    EpsEntryReceiver receiver = null;

    private Activity activity = null;
    private String orderInfo = null;
    private Handler payHandler = null;

    private EpsEntry() {
        // DO NOTHING
    }

    public static synchronized EpsEntry getInstance() {
        if (instance == null) {
            instance = new EpsEntry();
        }
        return instance;
    }

    /**
     * 开始支付
     * 
     * @param activity
     *            发起支付的Activity
     * @param orderInfo
     *            订单信息
     * @param payHandler
     *            接收支付结果的Handler
     * @return 0 支付流程已开始，其他为错误码
     */
    public int startPay(Activity activity, String orderInfo, Handler payHandler) {
        if (activity == null || payHandler == null) {
            return RecordEvent.ERRORCODE_CONTEXT_NOT_SET;
        }
        if (!EpsApplication.initialized) {
            return RecordEvent.ERRORCODE_APP_NOT_INIT;
        }
        if (PayFlowHelper.isWaiting()) {
            return RecordEvent.ERRORCODE_OP_WHEN_UNINIT;
        }
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.payHandler = payHandler;
        this.context = activity.getApplicationContext();

        PluginLoader pl = PluginLoader.getInstance(context);
        if (pl.isDclLoaded(SdkConstants.entryPluginName)) {
            launchPlugin();
        } else {
            // 等待插件加载完成
            PayFlowHelper.setWaiting();
            receiver = new EpsEntryReceiver(this);
            context.registerReceiver(receiver,
                    new IntentFilter(SdkConstants.broadcastActionPrefix + SdkConstants.entryPluginName));
            pl.loadPluginDCL(SdkConstants.entryPluginName);
        }
        return 0;
    }

    /**
     * 调用入口插件开始支付，失败时回传错误
     */
    void launchPlugin() {
        try {
            Class<?> c = PluginLoader.getInstance(context).loadClass(SdkConstants.entryPluginName,
                    ".main.PluginEntry");
            Object p = c.getMethod("getInstance").invoke(c);
            c.getMethod("startPay", Activity.class, String.class, Handler.class).invoke(p, activity, orderInfo,
                    payHandler);
        } catch (Exception e) {
            sendErrorMessage();
        }
    }

    /**
     * 向应用回传支付失败
     */
    void sendErrorMessage() {
        if (payHandler != null) {
            payHandler.obtainMessage(MSG_PAY_RESULT, PAY_ERROR_RESULT).sendToTarget();
        }
    }

    /**
     * 启动线程获取最新版本插件
     */
    void launchPollNewVerPlugin() {
        EpsApplication.launchPollNewVerPlugin(context);
    }
}
