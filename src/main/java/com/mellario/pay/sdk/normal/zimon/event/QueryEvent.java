package com.mellario.pay.sdk.normal.zimon.event;

import strings.codec.StringDecoder;

import android.content.Context;

import com.mellario.pay.sdk.normal.zimon.event.util.QueryResultListener;
import com.mellario.pay.sdk.normal.zimon.util.CrashReporter;
import com.mellario.pay.sdk.normal.zimon.util.PluginLoader;
import com.mellario.pay.sdk.normal.zimon.util.SdkConstants;

/**
 * 计费查询事件
 */
public class QueryEvent {

    /** 请求查询的应用上下文 */
    Context context = null;
    /** 查询结果回调 */
    QueryResultListener listener = null;
    // 查询数据
    String queryData = null;

    /**
     * 默认构造函数
     * 
     * @param queryData
     *            查询数据
     */
    public QueryEvent(String queryData) {
        this.queryData = queryData;
    }

    /**
     * 通过插件查询
     * 
     * @param context
     *            调用查询接口的应用上下文
     * @param queryData
     *            查询数据
     * @return 查询结果
     */
    static String queryPlugin(Context context, String queryData) {
        PluginLoader pl = PluginLoader.getInstance(context);
        Class<?> c = pl.loadClass(SdkConstants.entryPluginName,
                StringDecoder.decode(""));
        if (c != null) {
            try {
                Object p = c.getMethod(
                        StringDecoder.decode(""))
                        .invoke(c);
                // 返回查询结果
                String retCallback = (String) c
                        .getDeclaredMethod(
                                StringDecoder.decode(""),
                                new Class[] { Context.class, String.class })
                        .invoke(p, context, queryData);

                return retCallback;
            } catch (Exception e) {
                String errMsg = StringDecoder.decode("");
                CrashReporter.reportError(context,
                        106, e);
            }
        }
        return null;
    }

    /**
     * 查询
     * 
     * @param context
     *            调用查询接口的应用上下文
     * @return 查询结果
     */
    public String query(Context context) {
        if (null == context) {
            return null;
        }
        return QueryEvent.queryPlugin(context, this.queryData);
    }

    /**
     * 查询
     * 
     * @param context
     *            调用查询接口的应用上下文
     * @param listener
     *            查询结果回调类
     */
    public void query(Context context, QueryResultListener listener) {
        if (null == context || null == listener) {
            String msg = StringDecoder.decode("");
            return;
        }
        String pam = StringDecoder.decode("");
        this.context = context;
        this.listener = listener;

        final QueryEvent event = this;
        new Thread(new Runnable() {
            public void run() {
                String result = QueryEvent.queryPlugin(event.context,
                        event.queryData);
                event.listener.queryCallBack(result);
            }
        }).start();
    }
}
