package com.mellario.pay.sdk.normal.zimon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.util.List;

/**
 * 应用状态检查
 */
public final class AppStateChecker {

    private AppStateChecker() {
        // DO NOTHING
    }

    /**
     * 当前进程是否为应用的主进程（进程名与包名相同）
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return false;
    }

    /**
     * 广播是否来自本应用
     */
    public static boolean isPackageMatch(Context context, Intent intent) {
        return context.getPackageName().equals(intent.getStringExtra(SdkConstants.extraPackageName));
    }
}
