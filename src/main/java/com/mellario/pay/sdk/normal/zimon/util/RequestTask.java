package com.mellario.pay.sdk.normal.zimon.util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发送一次GET请求，忽略所有错误（上报本身不能引起崩溃）
 */
final class RequestTask implements Runnable {
    private final String url;

    RequestTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.getResponseCode();
        } catch (Exception e) {
            // 不处理
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
