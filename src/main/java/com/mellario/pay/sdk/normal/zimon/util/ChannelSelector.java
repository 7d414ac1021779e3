package com.mellario.pay.sdk.normal.zimon.util;

import strings.codec.StringDecoder;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 用于区分渠道的工具类
 */
public final class ChannelSelector {
    private static ChannelSelector instance = null;

    private boolean channelMatched = false;

    private ChannelSelector() {
        // DO NOTHING
    }

    public static synchronized ChannelSelector getInstance() {
        if (instance == null) {
            instance = new ChannelSelector();
        }
        return instance;
    }

    /**
     * 读取当前应用的渠道标记并返回.
     * <br>存储在<meta-data>节点中.
     * @param context
     * @return 空值或识别出的渠道字符串
     */
    private static String readChannelMetaData(final Context context) {
        String channelName = null;
        try {
            final PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if ((appInfo.metaData != null) && appInfo.metaData.containsKey(SdkConstants.metaDataChannelKey)) {
                channelName = appInfo.metaData.get(SdkConstants.metaDataChannelKey).toString();
            }
        }
        catch (Exception e) {
            StringDecoder.decode("");
        }

        String channelLog = StringDecoder.decode("") + channelName;
        return channelName;
    }

    public final void init(final Context context) {
        channelMatched = StringDecoder.decode("").equalsIgnoreCase(readChannelMetaData(context));
    }

    /**
     * 获取当前应用的渠道名..
     * @return 渠道名
     */
    public final String getChannelName() {
        final String channel;
        if (channelMatched) {
            channel = SdkConstants.channelNameAlternate;
        }
        else {
            channel = SdkConstants.channelNameDefault;
        }
        String channelLog = StringDecoder.decode("") + channel;
        return channel;
    }
}
