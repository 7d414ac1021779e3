package com.mellario.pay.sdk.normal.zimon.util;

/**
 * SDK服务器地址
 */
public final class Constants {
    /** SDK服务器的根地址（本机） */
    public static final String defaultUrl = "http://localhost:8080/zimon/";
}
