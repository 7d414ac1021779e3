package com.mellario.pay.sdk.normal.zimon.util;

import java.nio.charset.StandardCharsets;

/**
 * 用密钥循环异或，解出加密的插件数据；位置在多次调用间延续
 */
final class XorDecoder {
    private final byte[] key;
    private int position = 0;

    XorDecoder(PluginChecker checker, String key) {
        this.key = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
    }

    void xorDecode(byte[] data) {
        if (key.length == 0) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[position];
            position = (position + 1) % key.length;
        }
    }
}
