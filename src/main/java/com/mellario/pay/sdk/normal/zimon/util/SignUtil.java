package com.mellario.pay.sdk.normal.zimon.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 订单参数签名
 */
public final class SignUtil {

    private SignUtil() {
        // DO NOTHING
    }

    /**
     * 将参数格式化为 k=v&amp;k=v，值为空的参数不参与
     * 
     * @param params
     *            key, value, key, value...
     */
    public static String formatParams(Object[] params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(params[i]).append('=').append(params[i + 1]);
        }
        return sb.toString();
    }

    /**
     * 签名：格式化后的参数加上密钥，取MD5（小写十六进制）
     */
    public static String signParams(String key, Object[] params) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return PluginChecker.bytesToHex(md5.digest((formatParams(params) + key).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
