package com.mellario.pay.plugin.woStore.PayInterface;

public class VerifySynData {
	private int status; // 计费状态
	private int price; // 计费金额
	private String payId; // 计费ID
	private String verifyCode; // 校验码
	private String retVerifyCodePort; // 回复校验短信的端口
	private int failCode; // 计费失败错误码
	private int charver;
	private String smsId;
	private String spCode;
	private String payChannelId;
	private int payType;
	private String recvVerifyCodeMtPort;
	private String recvVerifyCodeMtSms;

	public VerifySynData() {
		super();
		status = 0;
		price = 0;
		payId = null;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getRetVerifyCodePort() {
		return retVerifyCodePort;
	}

	public void setRetVerifyCodePort(String retVerifyCodePort) {
		this.retVerifyCodePort = retVerifyCodePort;
	}

	public int getFailCode() {
		return failCode;
	}

	public void setFailCode(int failCode) {
		this.failCode = failCode;
	}

	public int getCharver() {
		return charver;
	}

	public void setCharver(int charver) {
		this.charver = charver;
	}

	public String getSmsId() {
		return smsId;
	}

	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}

	public String getSpCode() {
		return spCode;
	}

	public void setSpCode(String spCode) {
		this.spCode = spCode;
	}

	public String getPayChannelId() {
		return payChannelId;
	}

	public void setPayChannelId(String payChannelId) {
		this.payChannelId = payChannelId;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getRecvVerifyCodeMtPort() {
		return recvVerifyCodeMtPort;
	}

	public void setRecvVerifyCodeMtPort(String recvVerifyCodeMtPort) {
		this.recvVerifyCodeMtPort = recvVerifyCodeMtPort;
	}

	public String getRecvVerifyCodeMtSms() {
		return recvVerifyCodeMtSms;
	}

	public void setRecvVerifyCodeMtSms(String recvVerifyCodeMtSms) {
		this.recvVerifyCodeMtSms = recvVerifyCodeMtSms;
	}

	@Override
	public String toString() {
		return "VerifySynData [status=" + status + ", price=" + price
				+ ", payId=" + payId + ", verifyCode=" + verifyCode
				+ ", retVerifyCodePort=" + retVerifyCodePort + ", failCode="
				+ failCode + ", charver=" + charver + ", smsId=" + smsId
				+ ", spCode=" + spCode + ", payChannelId=" + payChannelId
				+ ", payType=" + payType + ", recvVerifyCodeMtPort="
				+ recvVerifyCodeMtPort + ", recvVerifyCodeMtSms="
				+ recvVerifyCodeMtSms + "]";
	}
}
