package com.mellario.pay.sdk.normal.zimon.util;

/**
 * 各插件在assets中的文件名前缀
 */
public final class NativeLibConfig {
    public static final String lib1 = "libzmentry";
    public static final String lib2 = "libzmrecord";
    public static final String lib3 = "libzmsms";
    public static final String lib4 = "libzmwostore";
    public static final String lib5 = "libzmadver";
    public static final String lib6 = "libzmquery";
    public static final String lib7 = "libzmmaxture";
}
