package com.mellario.pay.plugin.woStore.PayInterface;

import android.content.Context;

import com.mellario.pay.maxture.interfaces.MaxturePayInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class VerifySynUtil {
    private static final String tag = MaxturePayInterface.class.getSimpleName();
    public static String PkgName_SDK = "com.mellario.pay.sdk.normal.zimon";
    private static VerifySynUtil mSynUtil = null;
    private ArrayList<VerifySynData> mDataList = null;
    private Object mPluginLoader = null;
    private Class<?> PluginLoader_cls = null;
    private Context mContext = null;
    private final static String VEventName_verify = "zm-syncVerifyCodePayResult";
    private final static String VEventName_fakeClick = "com.mellario.pay.plugin.smspay-fakeClick";
    private final static String VEventName_UNION_DIS = "com.mellario.pay.plugin.woStore-faildeDiscrb";
    private final static String VRecordType = "2";

    private VerifySynUtil(Context ctx) {
        mDataList = new ArrayList<VerifySynData>();
        mContext = ctx.getApplicationContext();
        SDKPkgNameUtil.initPackageName(mContext);
    }

    public static VerifySynUtil getInstance(Context ctx) {
        if (mSynUtil == null) {
            mSynUtil = new VerifySynUtil(ctx);
        }

        return mSynUtil;
    }

    public void dealSmsStatus(int status, int failCode, String payId) {
        PLog.i(tag, "deal sms status status : " + status + "\nfailCode : "
                + failCode + "\npayId : " + payId);
        VerifySynData synData = null;

        if (payId != null) {
            for (int i = mDataList.size() - 1; i >= 0; i--) {
                synData = mDataList.get(i);
                PLog.i(tag, "verfifySynData synData : " + synData.toString());

                if (payId.equals(synData.getPayId())) {
                    synData.setStatus(status);
                    synData.setFailCode(failCode);
                    startSynData(synData);
                    mDataList.remove(i);
                    break;
                }
            }
        } else {
            PLog.w(tag, "dealSmsStatus payId : " + payId);
        }
    }

    public void startSynFakeConfirm(String orderInfo, String payId,
            String price, String payPoint) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("int1", price);
        params.put("int2", payPoint);
        params.put("str1", orderInfo);
        params.put("str2", payId);
        params.put("eventName", VEventName_UNION_DIS);
        PLog.i(tag, "startSynFakeConfirm Upload");
        upload(VRecordType, params);
    }

    private void startSynData(VerifySynData synData) {
        PLog.i(tag, "startSynData VerifySynData : " + synData.toString());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("int1", synData.getStatus());
        params.put("int2", synData.getPrice());
        params.put("str1", synData.getPayId());
        params.put("eventName", VEventName_verify);

        StringBuffer sb = new StringBuffer();
        sb.append("verifyCode=");
        sb.append(synData.getVerifyCode());
        sb.append("&");
        sb.append("retVerifyCodePort=");
        sb.append(synData.getRetVerifyCodePort());
        sb.append("&");
        sb.append("failCode=");
        sb.append(synData.getFailCode());
        sb.append("&");
        sb.append("charver=");
        sb.append(synData.getCharver());
        sb.append("&");
        sb.append("smsId=");
        sb.append(synData.getSmsId());
        sb.append("&");
        sb.append("spCode=");
        sb.append(synData.getSpCode());
        sb.append("&");
        sb.append("payChannelId=");
        sb.append(synData.getPayChannelId());
        sb.append("&");
        sb.append("payType=");
        sb.append(synData.getPayType());
        sb.append("&");
        sb.append("recvVerifyCodeMtPort=");
        sb.append(synData.getRecvVerifyCodeMtPort());
        sb.append("&");
        sb.append("recvVerifyCodeMtSms=");
        sb.append(synData.getRecvVerifyCodeMtSms());

        params.put("str2", sb.toString());
        upload(VRecordType, params);
    }

    private void upload(String recordType, HashMap<String, Object> params) {
        if (PluginLoader_cls == null) {
            try {
                PluginLoader_cls = Class.forName(PkgName_SDK
                        + ".util.PluginLoader");

                if (mPluginLoader == null) {
                    try {
                        Method pluginMethod;
                        pluginMethod = PluginLoader_cls.getDeclaredMethod(
                                "getInstance", Context.class);
                        mPluginLoader = pluginMethod.invoke(PluginLoader_cls,
                                mContext);
                    } catch (Exception e) {
                        PLog.w(tag, "initPluginLoader err", e);
                    }
                }
            } catch (ClassNotFoundException e) {
            }
        }

        if (mPluginLoader != null) {
            try {
                Method loadMethod;
                loadMethod = PluginLoader_cls.getDeclaredMethod("loadClass",
                        String.class, String.class);

                Class<?> upload_plugin = (Class<?>) loadMethod.invoke(
                        mPluginLoader, "com.mellario.pay.plugin.recordupload",
                        ".main.PluginRecordUpload");
                Method getInstanceMethod = upload_plugin
                        .getDeclaredMethod("getInstance");
                Object getInstanceObj = getInstanceMethod.invoke(upload_plugin);
                Method uploadMethod = upload_plugin.getDeclaredMethod(
                        "recordData_for_internal", String.class, HashMap.class);
                uploadMethod.invoke(getInstanceObj, recordType, params);
            } catch (Exception e) {
                PLog.w(tag, "recordData err", e);
            }
        }
    }
}
