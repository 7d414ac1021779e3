package com.mellario.pay.sdk.normal.zimon.util;

import strings.codec.StringDecoder;

/**
 * SDK内部使用的常量
 */
public final class SdkConstants {
    public static final String pluginFileExtension = StringDecoder.decode("");
    public static final String pluginFileSuffix = StringDecoder.decode("");
    public static final String pluginVersionKey = StringDecoder.decode("");
    public static final String pluginPathKey = StringDecoder.decode("");
    public static final String pluginNameKey = StringDecoder.decode("");
    public static final String channelKey = StringDecoder.decode("");
    public static final String payTypeKey = StringDecoder.decode("");
    public static final String priceKey = StringDecoder.decode("");
    public static final String orderIdKey = StringDecoder.decode("");
    public static final String broadcastActionPrefix = StringDecoder.decode("");
    public static final String brokerKey = StringDecoder.decode("");
    public static final String extraPackageName = StringDecoder.decode("");
    public static final String extraFlag = StringDecoder.decode("");
    public static final String extraPluginName = StringDecoder.decode("");
    public static final String apkSuffix = StringDecoder.decode("");
    public static final String romPluginDirName = StringDecoder.decode("");
    public static final String sdPluginDirName = StringDecoder.decode("");
    public static final String assetDirName = StringDecoder.decode("");
    public static final String cacheDirName = StringDecoder.decode("");
    public static final String logTag = StringDecoder.decode("");
    public static final String signatureAlgorithm = StringDecoder.decode("");
    public static final String metaDataChannelKey = StringDecoder.decode("");
    public static final String channelNameDefault = StringDecoder.decode("");
    public static final String channelNameAlternate = StringDecoder.decode("");
    public static final String encodingName = StringDecoder.decode("");

    /** 各插件的包名，第一个为入口插件 */
    public static final String entryPluginName = "com.mellario.pay.plugin.entry";
    public static final String recordPluginName = "com.mellario.pay.plugin.recordupload";
    public static final String smsPayPluginName = "com.mellario.pay.plugin.smspay";
    public static final String woStorePluginName = "com.mellario.pay.plugin.woStore";
    public static final String adverPluginName = "com.mellario.pay.plugin.adver";
    public static final String queryPluginName = "com.mellario.pay.plugin.query";
    public static final String maxturePluginName = "com.mellario.pay.plugin.maxture";
    /** 插件文件名中类型与版本的分隔符 */
    public static final String versionSeparator = "_";
    /** 插件目录下的子目录 */
    public static final String pluginSubDir = "plugins/";
}
