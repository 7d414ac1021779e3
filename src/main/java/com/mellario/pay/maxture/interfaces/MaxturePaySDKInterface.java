package com.mellario.pay.maxture.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.mellario.pay.sdk.normal.zimon.maxture.EpsAppExit;

/**
 * Maxture支付SDK
 */
public interface MaxturePaySDKInterface extends MaxturePayInterface {
	void exitApp(Activity activity, String payCls, EpsAppExit listener);

	boolean startPay(Activity activity, String orderInfo, Handler payHandler);

	String getMaxtureAbility(Context context);
}
