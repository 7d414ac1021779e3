package com.mellario.pay.sdk.normal.zimon;

import strings.codec.StringDecoder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellario.pay.sdk.normal.zimon.util.AppStateChecker;
import com.mellario.pay.sdk.normal.zimon.util.PayFlowHelper;
import com.mellario.pay.sdk.normal.zimon.util.SdkConstants;

/**
 * 接收插件安装状态回调的receiver
 */
final class EpsEntryReceiver extends BroadcastReceiver {
    
	final EpsEntry entry;
    /**
     * 构造函数，接收宿主组件作为参数
     * 
     * @param entry
     */
    EpsEntryReceiver(EpsEntry entry) {
        super();
        this.entry = entry;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onReceive(Context context, Intent intent) {
    	String v = StringDecoder.decode("") + intent;

        if (!AppStateChecker.isPackageMatch(context, intent)) {
        	StringDecoder.decode("");
            return;
        }
        // 解注册
        try {
        	entry.context.unregisterReceiver(entry.receiver);
        } catch (Exception e) {
            // 不处理
        }
        
        // 启动线程获取最新版本插件
        entry.launchPollNewVerPlugin();

        // 获取安装结果
        boolean flag = intent.getBooleanExtra(SdkConstants.extraFlag, false);
        // 安装成功
        if (flag) {
            // 装载插件
        	StringDecoder.decode("");
            PayFlowHelper.reset();
            entry.launchPlugin();
        } else {
            PayFlowHelper.reset();
        	StringDecoder.decode("");
        	entry.sendErrorMessage();
        }
    }
}
