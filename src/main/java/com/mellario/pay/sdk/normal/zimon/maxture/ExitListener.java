package com.mellario.pay.sdk.normal.zimon.maxture;

/**
 * 把SDK的退出回调转给应用的监听者
 */
final class ExitListener implements EpsAppExit {
	private final MaxturePayLoader loader;
	private final EpsAppExit appListener;

	ExitListener(MaxturePayLoader loader, EpsAppExit appListener) {
		this.loader = loader;
		this.appListener = appListener;
	}

	@Override
	public void appExit() {
		if (appListener != null) {
			appListener.appExit();
		}
	}
}
