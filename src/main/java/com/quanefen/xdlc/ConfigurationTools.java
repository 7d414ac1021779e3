package com.quanefen.xdlc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取清单中 <meta-data> 的支付配置
 */
public class ConfigurationTools {

	private static final String META_MERCHANT_ID = "merchantId";
	private static final String META_APP_ID = "appId";

	public static String getMerchantId(Context context) {
		return getMetaData(context, META_MERCHANT_ID);
	}

	public static String getAppId(Context context) {
		return getMetaData(context, META_APP_ID);
	}

	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			if (metaData != null && metaData.containsKey(key)) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
