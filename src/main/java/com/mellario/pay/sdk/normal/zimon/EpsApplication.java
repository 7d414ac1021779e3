package com.mellario.pay.sdk.normal.zimon;

import android.content.Context;
import android.content.IntentFilter;

import com.mellario.pay.sdk.normal.zimon.util.AppStateChecker;
import com.mellario.pay.sdk.normal.zimon.util.ChannelSelector;
import com.mellario.pay.sdk.normal.zimon.util.Constants;
import com.mellario.pay.sdk.normal.zimon.util.PluginChecker;
import com.mellario.pay.sdk.normal.zimon.util.PluginLoader;
import com.mellario.pay.sdk.normal.zimon.util.SdkConstants;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SDK的初始化入口，由宿主应用启动时调用
 */
public class EpsApplication {

    /** 所有插件 */
    private static final String[] pluginNames = { SdkConstants.entryPluginName, SdkConstants.recordPluginName,
            SdkConstants.smsPayPluginName, SdkConstants.woStorePluginName, SdkConstants.adverPluginName,
            SdkConstants.queryPluginName, SdkConstants.maxturePluginName };

    /** SDK是否已初始化 */
    public static boolean initialized = false;

    /** 应用上下文 */
    Context appContext = null;
    /** 插件安装广播接收器 */
    PluginInstallReceiver receiver = null;

    public EpsApplication() {
        super();
    }

    /**
     * 初始化SDK：只在主进程中注册插件安装广播并开始加载入口插件
     * 
     * @param context
     *            应用上下文
     */
    public void onStart(Context context) {
        appContext = context.getApplicationContext();
        if (!AppStateChecker.isMainProcess(appContext)) {
            return;
        }
        ChannelSelector.getInstance().init(appContext);

        receiver = new PluginInstallReceiver(this);
        appContext.registerReceiver(receiver,
                new IntentFilter(SdkConstants.broadcastActionPrefix + SdkConstants.entryPluginName));

        PluginLoader.getInstance(appContext).loadPluginDCL(SdkConstants.entryPluginName);
        initialized = true;
    }

    /**
     * 加载assets中带有的插件（加载时从assets中拷出）
     */
    void copyPlugins() {
        PluginChecker checker = PluginChecker.getInstance(appContext);
        PluginLoader loader = PluginLoader.getInstance(appContext);
        for (String pluginName : pluginNames) {
            if (checker.isPlgInAssets(pluginName)) {
                loader.loadPluginDCL(pluginName);
            }
        }
    }

    /**
     * 启动线程获取最新版本插件
     */
    void launchPollNewVerPlugin() {
        launchPollNewVerPlugin(appContext);
    }

    /**
     * 启动线程向服务器询问入口插件的新版本，有新版本时下载并加载
     * 
     * @param context
     *            应用上下文
     */
    static void launchPollNewVerPlugin(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pluginName = SdkConstants.entryPluginName;
                PluginChecker checker = PluginChecker.getInstance(context);
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(Constants.defaultUrl + "?plugin=" + pluginName + "&ver="
                            + checker.getPluginVersion(pluginName));
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(checker.getROMPluginPath(pluginName));
                    try {
                        byte[] buf = new byte[8192];
                        int cnt;
                        while ((cnt = in.read(buf)) > 0) {
                            out.write(buf, 0, cnt);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    PluginLoader.getInstance(context).loadWhenDownSucc(pluginName);
                } catch (Exception e) {
                    // 没有新版本插件
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
