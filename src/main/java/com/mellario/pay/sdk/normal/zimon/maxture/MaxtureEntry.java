package com.mellario.pay.sdk.normal.zimon.maxture;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import strings.codec.StringDecoder;

public class MaxtureEntry {
	
	/** Maxture入口实现实例 **/
	private static MaxtureEntry instance = null;
	private boolean sdkReady = false;
	
	private MaxtureEntry() {
		// The SDK counts as ready only when all of its classes can be loaded
		try {
			Class<?> firstRequiredCls = Class.forName(StringDecoder.decode(""));
			Class<?> secondRequiredCls = Class.forName(StringDecoder.decode(""));
			Class<?> thirdRequiredCls = Class.forName(StringDecoder.decode(""));
			if (firstRequiredCls != null && secondRequiredCls != null
					&& thirdRequiredCls != null) {
				this.sdkReady = true;
				StringDecoder.decode("");
			}
		} catch (Exception e) {
			StringDecoder.decode("");
		}
	}
	
	public static MaxtureEntry getInstance() {
		if (instance == null) {
			instance = new MaxtureEntry();
		}
		return instance;
	}

	/**
	 * Exits through the SDK when it is ready, otherwise notifies the listener directly.
	 */
	public void exitApp(Activity ctx, EpsAppExit applistener) {
		String msg = StringDecoder.decode("");
		msg += this.sdkReady;
		if (sdkReady) {
			MaxturePayLoader.getInstance().exitApp(ctx, applistener);
		} else {
			if (applistener != null) {
				applistener.appExit();
			}
		}
	}

	/**
	 * @return the pay class of the environment, or null when the SDK is not ready
	 */
	public String getEnvPayCls() {
		String msg = StringDecoder.decode("");
		msg += this.sdkReady;
		if (sdkReady) {
			return MaxturePayLoader.getInstance().getPayCls();
		} else {
			return null;
		}
	}
	
	/**
	 * @return the SDK ability, or null when the SDK is not ready
	 */
	public String getMaxtureAbility(Context context) {
		String msg = StringDecoder.decode("");
		msg += this.sdkReady;
		if (sdkReady) {
			return MaxturePayLoader.getInstance().getMaxtureAbility(context);
		} else {
			return null;
		}
	}

	/**
	 * Initializes the pay environment when the SDK is ready.
	 */
	public void initMaxturePayEnv(Context context) {
		String msg = StringDecoder.decode("");
		msg += this.sdkReady;
		if (sdkReady) {
			MaxturePayLoader.getInstance().initEnv(context);
		}
	}

	/**
	 * Starts a payment through the SDK.
	 * 
	 * @return false when the SDK is not ready
	 */
	public boolean startPay(Activity ctx, String orderId,
			Handler payHandler) {
		String msg = StringDecoder.decode("");
		msg += this.sdkReady;
		if (sdkReady) {
			return MaxturePayLoader.getInstance().startPay(ctx, orderId,
					payHandler);
		} else {
			return false;
		}
	}
	
}
