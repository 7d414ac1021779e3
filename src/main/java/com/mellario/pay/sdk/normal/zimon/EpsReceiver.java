package com.mellario.pay.sdk.normal.zimon;

import strings.codec.StringDecoder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mellario.pay.sdk.normal.zimon.maxture.MaxtureEntry;
import com.mellario.pay.sdk.normal.zimon.util.AppStateChecker;
import com.mellario.pay.sdk.normal.zimon.util.PluginLoader;
import com.mellario.pay.sdk.normal.zimon.util.SdkConstants;

/**
 * 广播事件接收器，分发事件到插件
 */
public class EpsReceiver extends BroadcastReceiver {

    /**
     * 从Intent获取消息，并分发给插件
     * 
     * @param context
     * @param intent
     *            接收到的广播消息
     */
    private static void handleIntent(Context context, Intent intent) {
    	String v = StringDecoder.decode("") + intent;

        // 应用程序没有初始化
        if (!EpsApplication.initialized) {
            Log.e(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return;
        }
        // 非主进程
        if(!AppStateChecker.isMainProcess(context)) {
            Log.e(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return;
        }
        MaxtureEntry maxEntry = MaxtureEntry.getInstance();
        maxEntry.initMaxturePayEnv(context);
        String payCls = maxEntry.getEnvPayCls();
        if (!TextUtils.isEmpty(payCls)){
        	String cls = StringDecoder.decode("");
        } else {
            // 调用SDK插件
            PluginLoader pl = PluginLoader.getInstance(context);
            try {
                Class<?> c = pl.loadClass(SdkConstants.entryPluginName,
                        StringDecoder.decode(""));
                Object p = c.getMethod(
                        StringDecoder.decode(""))
                        .invoke(c);
                // 将广播交给插件处理
                c.getMethod(StringDecoder.decode(""),
                        new Class<?>[] { Context.class, Intent.class }).invoke(
                        p, context, intent);
            } catch (Exception e) {
                String ex = StringDecoder.decode("");
            }
        }
    }

    /**
     * 外部转发的广播消息入口
     * 
     * @param context
     * @param intent
     *            接收到的广播消息
     */
    public static void onReceiveMsg(Context context, Intent intent) {
        String v = StringDecoder.decode("") + intent;
        EpsReceiver.handleIntent(context, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String v = StringDecoder.decode("") + intent;
        EpsReceiver.handleIntent(context, intent);
    }
}
