package com.mellario.pay.sdk.normal.zimon;

import strings.codec.StringDecoder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mellario.pay.sdk.normal.zimon.util.AppStateChecker;
import com.mellario.pay.sdk.normal.zimon.util.Constants;
import com.mellario.pay.sdk.normal.zimon.util.PluginChecker;
import com.mellario.pay.sdk.normal.zimon.util.SdkConstants;

/**
 * 外部插件安装广播接收器
 */
final class PluginInstallReceiver extends BroadcastReceiver {
    
	final EpsApplication application;
    /**
     * 构造函数，接收宿主组件作为参数
     * 
     * @param epsApplication
     */
    PluginInstallReceiver(EpsApplication epsApplication) {
        super();
        this.application = epsApplication;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onReceive(Context context, Intent intent) {
    	String v = StringDecoder.decode("") + intent;

        if (!AppStateChecker.isPackageMatch(context, intent)) {
            String x = StringDecoder.decode("");
            return;
        }
        // 解注册
        try {
        	application.appContext.unregisterReceiver(application.receiver);
        } catch (Exception e) {
            // 不处理
        }
        
        // 启动线程获取最新版本插件
        application.launchPollNewVerPlugin();
        // 获取安装结果
        boolean flag = intent.getBooleanExtra(SdkConstants.extraFlag, false);
        String pluginName = intent
                .getStringExtra(SdkConstants.extraPluginName);
        // 安装成功
        if (flag) {
            Log.i(Constants.defaultUrl,
                    StringDecoder.decode("")
                            + PluginChecker.getInstance(application.appContext)
                                    .getPkgVerNameFromApk(application.appContext, pluginName));
            application.copyPlugins();
        }
    }
}
