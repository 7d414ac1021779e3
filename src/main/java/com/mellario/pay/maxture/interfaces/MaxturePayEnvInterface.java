package com.mellario.pay.maxture.interfaces;

/**
 * Maxture支付环境
 */
public interface MaxturePayEnvInterface extends MaxturePayInterface {
	String getPayCls();

	void initEnv();
}
