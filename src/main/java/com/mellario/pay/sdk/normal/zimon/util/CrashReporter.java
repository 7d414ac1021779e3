package com.mellario.pay.sdk.normal.zimon.util;

import strings.codec.StringDecoder;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常信息上报.
 */
public final class CrashReporter {
    static final String tag = StringDecoder.decode("");

    private static CrashReporter instance = null;

    private CrashReporter() {
        // DO NOTHING
    }

    private static String stackTraceOf(Exception exception) {
        String stackTrace = null;

        if (exception == null) {
            stackTrace = null;
        }
        else {
            try {
                StringWriter writer = new StringWriter();
                PrintWriter printer = new PrintWriter(writer);
                exception.printStackTrace(printer);

                if (writer.getBuffer() != null) {
                    stackTrace = writer.getBuffer().toString().trim();
                    stackTrace = stackTrace.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
                    stackTrace = stackTrace.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                else {
                    stackTrace = exception.toString();
                }
            }
            catch (Exception ex) {
                stackTrace = exception.toString();
            }
        }

        return stackTrace;
    }

    public static void reportError(Context context, int eventId, Exception exception) {
        String exceptionStack = stackTraceOf(exception);

        if (instance == null) {
            instance = new CrashReporter();
        }

        String mobileBrand;
        String phoneModel;
        String IMSI;
        String IMEI;
        String swVersion;
        String pkgName;
        StringBuilder sb = new StringBuilder();
        mobileBrand = Build.BRAND;
        phoneModel = Build.MODEL;
        pkgName = context.getPackageName();

        if (mobileBrand.length() > 20) {
            mobileBrand = mobileBrand.substring(0, 20);
        }

        if (phoneModel.length() > 20) {
            phoneModel = phoneModel.substring(0, 20);
        }

        swVersion = Build.VERSION.SDK_INT + StringDecoder.decode("");

        // 以上信息均从Build中读取

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        IMSI = telephonyManager.getSubscriberId();
        IMEI = telephonyManager.getDeviceId();

        sb.append(StringDecoder.decode(""));
        sb.append(IMSI);

        sb.append(StringDecoder.decode(""));
        sb.append(IMEI);

        sb.append(StringDecoder.decode(""));
        sb.append(mobileBrand);

        sb.append(StringDecoder.decode(""));
        sb.append(phoneModel);

        sb.append(StringDecoder.decode(""));
        sb.append("10019");

        sb.append(StringDecoder.decode(""));
        sb.append(swVersion);

        sb.append(StringDecoder.decode(""));
        sb.append(pkgName);

        sb.append(StringDecoder.decode(""));
        sb.append(exceptionStack);

        String requestURL = StringDecoder.decode("") + eventId + StringDecoder.decode("") + sb.toString()
                + StringDecoder.decode("");
        Thread req = new Thread(new RequestTask(requestURL));
        req.start();
    }
}
