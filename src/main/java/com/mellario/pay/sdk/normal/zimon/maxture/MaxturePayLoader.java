/*
 * Holds the pay-environment and SDK interface objects that MaxtureEntry forwards its calls to,
 * creating each by reflection from a class looked up by name and a static factory method that
 * takes a Context. The SDK interface is loaded on first use and then reused. The environment
 * object is reloaded by every initEnv call, while exitApp loads it only when it is still null.
 * getPayCls reads the environment object without loading it, so it returns null until initEnv or
 * exitApp has set it.
 */
package com.mellario.pay.sdk.normal.zimon.maxture;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import strings.codec.StringDecoder;

import com.mellario.pay.maxture.interfaces.MaxturePayEnvInterface;
import com.mellario.pay.maxture.interfaces.MaxturePaySDKInterface;

public final class MaxturePayLoader {
	private MaxturePayEnvInterface envInterface = null;
	private MaxturePaySDKInterface sdkInterface = null;

	private static MaxturePayLoader instance = null;
	
	private MaxturePayLoader() {
	}
	
	protected static MaxturePayLoader getInstance(){
		if (instance == null) {
			instance = new MaxturePayLoader();
		}
		return instance;
	}
	
	/**
	 * Loads the pay environment by reflection; returns null on failure.
	 */
	private static MaxturePayEnvInterface loadPayEnv(Context ctx) {
		try {
			Class<?> envCls = Class.forName(StringDecoder.decode(""));
			// The method is invoked with envCls as its receiver, which a static method ignores;
			// the returned object must implement MaxturePayEnvInterface or the cast throws and
			// null is returned.
			Object obj = envCls.getDeclaredMethod(StringDecoder.decode(""),
					new Class<?>[] { Context.class }).invoke(envCls, ctx);
			return (MaxturePayEnvInterface) obj;
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Loads the SDK interface by reflection once.
	 */
	private void loadSdkInterface(Context ctx) {
		// The null check makes the reflective load happen once; after a failed load the field
		// stays null and the next call tries again.
		if (this.sdkInterface == null) {
			try {
				Class<?> sdkCls = Class.forName(StringDecoder.decode(""));
				Object obj = sdkCls.getDeclaredMethod(
						StringDecoder.decode(""),
						new Class<?>[] { Context.class }).invoke(sdkCls,
						new Object[] { ctx });
				this.sdkInterface = (MaxturePaySDKInterface) obj;
			} catch (Exception e) {
			}
		}
	}

	protected final void exitApp(Activity ctx, final EpsAppExit applistener) {
		if (envInterface == null) {
			this.envInterface = MaxturePayLoader.loadPayEnv(ctx);
		}
		loadSdkInterface(ctx);
		this.sdkInterface.exitApp(ctx, this.envInterface.getPayCls(),
				new ExitListener(this,
						applistener));
	}
	
	protected final void initEnv(Context ctx){
		this.envInterface = MaxturePayLoader.loadPayEnv(ctx);
		this.envInterface.initEnv();
	}
	
	protected final boolean startPay(Activity ctx, String orderId, Handler payHandler){
		loadSdkInterface(ctx);
		return this.sdkInterface.startPay(ctx, orderId, payHandler);
	}
	
	protected final String getPayCls(){
		return this.envInterface != null ? this.envInterface.getPayCls() : null;
	}
	
	protected final String getMaxtureAbility(Context context){
		loadSdkInterface(context);
		return this.sdkInterface.getMaxtureAbility(context);
	}
	
	
}
