package com.mellario.pay.sdk.normal.zimon.event.util;

/**
 * 查询结果回调
 */
public interface QueryResultListener {
    void queryCallBack(String result);
}
