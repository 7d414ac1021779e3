package com.mellario.pay.sdk.normal.zimon.maxture;

/**
 * 应用退出回调
 */
public interface EpsAppExit {
	void appExit();
}
