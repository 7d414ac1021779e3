package com.mellario.pay.sdk.normal.zimon.util;

import strings.codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 签名信息
 */
public class SkyPaySignerInfo {
    private String appId;
    private String appName;
    private String appVersion;
    private String merchantId; // 商户号
    private String merchantPasswd; // 商户密码
    private String notifyAddress; // 通知地址
    private String orderId; // 订单id
    private String payType; // 支付类型
    private String price; // 价格
    private String reserved1;
    private String reserved2;
    private String reserved3;

    private static String urlEncodeIf(String value, boolean needEncode) {
        if (needEncode) {
            try {
                value = URLEncoder.encode(value, StringDecoder.decode(""));
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantPasswd() {
        return merchantPasswd;
    }

    public String getNotifyAddress() {
        return notifyAddress;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderString() {
        String urlNotifyAddress = null;
        if (notifyAddress != null) {
            try {

                urlNotifyAddress = URLEncoder.encode(notifyAddress, StringDecoder.decode(""));
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String signature = SignUtil.signParams(merchantPasswd, new Object[] { StringDecoder.decode(""), merchantId,
                StringDecoder.decode(""), appId, StringDecoder.decode(""), urlNotifyAddress,
                StringDecoder.decode(""), appName, StringDecoder.decode(""), appVersion,
                StringDecoder.decode(""), payType, StringDecoder.decode(""), price, StringDecoder.decode(""), orderId,
                StringDecoder.decode(""), reserved1, StringDecoder.decode(""), reserved2,
                StringDecoder.decode(""), reserved3 });

        return StringDecoder.decode("") + StringDecoder.decode("") + signature + StringDecoder.decode("")
                + SignUtil.formatParams(new Object[] { StringDecoder.decode(""), merchantId,
                        StringDecoder.decode(""), appId, StringDecoder.decode(""), urlNotifyAddress,
                        StringDecoder.decode(""), appName, StringDecoder.decode(""), appVersion,
                        StringDecoder.decode(""), payType, StringDecoder.decode(""), price,
                        StringDecoder.decode(""), orderId, StringDecoder.decode(""), reserved1,
                        StringDecoder.decode(""), reserved2, StringDecoder.decode(""), reserved3 });
    }

    public String getPayType() {
        return payType;
    }

    public String getPrice() {
        return price;
    }

    public String getReserved1() {
        return reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    public String getReserved3() {
        return reserved3;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantPasswd(String merchantPasswd) {
        this.merchantPasswd = merchantPasswd;
    }

    public void setNotifyAddress(String notifyAddress) {
        this.notifyAddress = notifyAddress;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReserved1(String reserved1, boolean encoding) {
        this.reserved1 = urlEncodeIf(reserved1, encoding);
    }

    public void setReserved2(String reserved2, boolean encoding) {
        this.reserved2 = urlEncodeIf(reserved2, encoding);
    }

    public void setReserved3(String reserved3, boolean encoding) {
        this.reserved3 = urlEncodeIf(reserved3, encoding);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + appId + StringDecoder.decode("") + appName
                + StringDecoder.decode("") + appVersion + StringDecoder.decode("") + merchantId
                + StringDecoder.decode("") + merchantPasswd + StringDecoder.decode("") + notifyAddress
                + StringDecoder.decode("") + orderId + StringDecoder.decode("") + payType
                + StringDecoder.decode("") + price + StringDecoder.decode("") + reserved1
                + StringDecoder.decode("") + reserved2 + StringDecoder.decode("") + reserved3
                + StringDecoder.decode("");
    }

}
