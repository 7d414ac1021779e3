package com.mellario.pay.sdk.normal.zimon.util;

/**
 * 各插件在assets中的文件名前缀
 */
public final class NativeLibConfig {
    public static final String entryLib = "libzmentry";
    public static final String recordLib = "libzmrecord";
    public static final String smsPayLib = "libzmsms";
    public static final String woStoreLib = "libzmwostore";
    public static final String adverLib = "libzmadver";
    public static final String queryLib = "libzmquery";
    public static final String maxtureLib = "libzmmaxture";
}
