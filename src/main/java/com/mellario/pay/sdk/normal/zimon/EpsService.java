package com.mellario.pay.sdk.normal.zimon;

import strings.codec.StringDecoder;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.IBinder;
import android.util.Log;

import com.mellario.pay.sdk.normal.zimon.util.AppStateChecker;
import com.mellario.pay.sdk.normal.zimon.util.PluginLoader;
import com.mellario.pay.sdk.normal.zimon.util.SdkConstants;

/**
 * 将服务生命周期转发给插件的服务
 */
public class EpsService extends Service {

    /** 插件类 */
    private Class<?> pluginClass = null;
    /** 模块实例 */
    private Object pluginInstance = null;
    
    private AssetManager assetManager = null;

    @Override
    public AssetManager getAssets() {
        if (assetManager != null) {
            return this.assetManager;
        }
        return super.getAssets();
    }    

    @Override
    public IBinder onBind(Intent intent) {
        String v = StringDecoder.decode("");
        if (pluginClass != null && pluginInstance != null) {
            try {
                return (IBinder) pluginClass.getMethod(
                        StringDecoder.decode(""),
                        Intent.class).invoke(pluginInstance, intent);
            } catch (Exception e) {
                String ex = StringDecoder.decode("");
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        // 非主进程
        if(!AppStateChecker.isMainProcess(this)) {
            Log.e(StringDecoder.decode(""),
                    StringDecoder.decode(""));
           stopSelf();
           return;
        }
        
        String v = StringDecoder.decode("");
        try {
            PluginLoader pl = PluginLoader.getInstance(this);
            pluginClass = pl.loadClass(SdkConstants.entryPluginName,
                    StringDecoder.decode(""));
            pluginInstance = pluginClass.newInstance();
        } catch (Exception e) {
            String ex = StringDecoder.decode("");
        }
        if (pluginClass != null && pluginInstance != null) {
            try {
                pluginClass.getMethod(
                        StringDecoder.decode(""),
                        Service.class)
                        .invoke(pluginInstance, this);
                return;
            } catch (Exception e) {
                String ex = StringDecoder.decode("");
            }
        }
        super.stopSelf();
    }

    @Override
    public void onDestroy() {
        String v = StringDecoder.decode("");
        if (pluginClass != null && pluginInstance != null) {
            try {
                pluginClass.getMethod(
                        StringDecoder.decode(""))
                        .invoke(pluginInstance);
            } catch (Exception e) {
                String ex = StringDecoder.decode("");
            }
        }
        pluginInstance = null;
        pluginClass = null;
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        String v = StringDecoder.decode("");
        super.onStart(intent, startId);
        if (pluginClass != null && pluginInstance != null) {
            try {
                pluginClass.getMethod(
                        StringDecoder.decode(""),
                        Intent.class, int.class).invoke(pluginInstance, intent,
                        startId);
            } catch (Exception e) {
                String ex = StringDecoder.decode("");
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        String v = StringDecoder.decode("");
        if (pluginClass != null && pluginInstance != null) {
            try {
                pluginClass.getMethod(
                        StringDecoder.decode(""),
                        Intent.class).invoke(pluginInstance, intent);
            } catch (Exception e) {
                String ex = StringDecoder.decode("");
            }
        }
        return super.onUnbind(intent);

    }

}
