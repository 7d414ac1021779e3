package com.mellario.pay.maxture.interfaces;

/**
 * Maxture支付接口的基类型
 */
public interface MaxturePayInterface {
}
