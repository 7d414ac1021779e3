package com.quanefen.xdlc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.mellario.pay.sdk.normal.zimon.EpsApplication;
import com.mellario.pay.sdk.normal.zimon.EpsEntry;
import com.mellario.pay.sdk.normal.zimon.event.RecordEvent;
import com.mellario.pay.sdk.normal.zimon.util.SkyPaySignerInfo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity {

	Activity mActivity;
	
	EpsApplication payApplication = new EpsApplication();

	private EpsEntry mEpsEntry = null;

	private static final String ORDER_INFO_PAY_METHOD = "payMethod";
	private static final String ORDER_INFO_SYSTEM_ID = "systemId";
	private static final String ORDER_INFO_CHANNEL_ID = "channelId";
	private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
	private static final String ORDER_INFO_GAME_TYPE = "gameType";

	private static final String ORDER_INFO_ORDER_DESC = "orderDesc"; // 对此次支付的描述
	private static final String STRING_ERROR_CODE = "error_code"; // 错误码
	private static final String STRING_MSG_CODE = "msg_code"; // 消息码
	private static final String STRING_PAY_PRICE = "pay_price"; // 计费金额
	private static final String STRING_PAY_STATUS = "pay_status"; // 计费状态

	private static final String MELLARIO_MERCHANT_PASSWORD = "TEST_MERCHANT_PASSWORD";
	private static final String tag = "[StartSmsPay]";

	private String MerchantPasswd = MELLARIO_MERCHANT_PASSWORD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActivity = this;
		
		payApplication.onStart(getApplicationContext());
	}
	
	public void startPay(String payPoint,String payPrice){
		Log.i(tag,"startPay start");
		
		mEpsEntry = EpsEntry.getInstance();
		// Get merchantId and password
		String merchantPasswd;
		String merchantId = ConfigurationTools.getMerchantId(mActivity);
		// ==============================================================================//
		if (null == merchantId) {
			Log.e(tag, "Fail to pay for not merchantId!");
			return;
		} else if (merchantId.equals("ZMMerchantId")) {
			Log.w(tag, "警告！当前商户号为斯凯测试商户号!");
		}
		merchantPasswd = "YOUR_MERCHANT_PASSWORD";
		if (merchantPasswd.equals(MELLARIO_MERCHANT_PASSWORD)) {
			Log.w(tag, "警告！当前商户密钥为斯凯测试商户密钥!");
		}

		String appId = ConfigurationTools.getAppId(mActivity);
		
		if (null == appId) {
			Log.e(tag, "Fail to startPay for not appId!");
			return;
		} else if (appId.equals("YOUR_TEST_APP_ID")) {
			Log.w(tag, "警告！当前APP ID为斯凯测试APP ID!");
		}
		// ==============================================================================//

		String paymethod = "sms";
		String systemId = "300024";
		String channelId = "yourchannel";		
		String orderId = SystemClock.elapsedRealtime() + "";// 确保不重复就可以
		String appName = "侠盗特工";
		String appVersion = "1001";
		String payType = "1";

		String price = payPrice;
		String reserved1 = "reserved1";
		String reserved2 = "reserved2";
		String reserved3 = "reserved3|=2/3";
		SkyPaySignerInfo skyPaySignerInfo = new SkyPaySignerInfo();
		skyPaySignerInfo.setMerchantPasswd(merchantPasswd);
		skyPaySignerInfo.setMerchantId(merchantId);
		skyPaySignerInfo.setAppId(appId);
		skyPaySignerInfo.setAppName(appName);
		skyPaySignerInfo.setAppVersion(appVersion);
		skyPaySignerInfo.setPayType(payType);
		skyPaySignerInfo.setPrice(price);
		skyPaySignerInfo.setOrderId(orderId);
		skyPaySignerInfo.setReserved1(reserved1, false);
		skyPaySignerInfo.setReserved2(reserved2, false);
		skyPaySignerInfo.setReserved3(reserved3, true);

		String payPointNum = payPoint;
		String gameType = "0";
		// 获取验签信息：
		String signOrderInfo = skyPaySignerInfo.getOrderString();
		String orderInfo = (ORDER_INFO_PAY_METHOD + "=" + paymethod + "&" + ORDER_INFO_SYSTEM_ID + "=" + systemId + "&"
				+ ORDER_INFO_CHANNEL_ID + "=" + channelId + "&" + ORDER_INFO_PAY_POINT_NUM + "=" + payPointNum + "&"
				+ ORDER_INFO_GAME_TYPE + "=" + gameType + "&useAppUI=" + true + "&") + signOrderInfo;
		int payRet = mEpsEntry.startPay(mActivity, orderInfo, mPayHandler);
		System.out.println("==============payRet: " + payRet);		
	}
	
	private Handler mPayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("==============msg.what: " + msg.what);
			if (msg.what == 1000) {
				// 计费已经有结果
				String retInfo = (String) msg.obj; // 返回的计费结果，格式为 key=value&key=value
				// error_code只在计费失败时才会有
				Map<String, String> map = new HashMap<String, String>();
				String[] retData = retInfo.split("&|=");
				for (int i = 0; i < retData.length; i += 2) {
					map.put(retData[i], retData[i + 1]);
				}
				int msgCode = Integer.parseInt(map.get(STRING_MSG_CODE));
				if (msgCode == 100) {
					if (map.get(STRING_PAY_STATUS) != null) {
						// 交易状态已经有结果
						int pay_status = Integer.parseInt(map.get(STRING_PAY_STATUS));
						int pay_price = Integer.parseInt(map.get(STRING_PAY_PRICE));
						int error_code = 0;
						if (map.get(STRING_ERROR_CODE) != null) {
							error_code = Integer.parseInt(map.get(STRING_ERROR_CODE));
						}
						switch (pay_status) {
						case 102:
							Toast.makeText(mActivity, "付费成功" + pay_price / 100 + "元", Toast.LENGTH_LONG).show();			
							UnityPlayer.UnitySendMessage("PayManager", "PayCallBackSucceed", "102");
							break;
						case 101:
							Toast.makeText(mActivity, "付费失败！原因：" + error_code, Toast.LENGTH_LONG).show();
							break;
						}
					}
				} else {
					// 计费被取消，将错误码回传给 Unity
					int error_code = Integer.parseInt(map.get(STRING_ERROR_CODE));
					UnityPlayer.UnitySendMessage("PayManager", "CanelCallBack", error_code + "");
				}
			}
		}
	};
	
	public void record(String str1, String str2, int int1, int int2){
		RecordEvent customRecord = new RecordEvent(RecordEvent.Type_Custom);
		customRecord.put(RecordEvent.KEY_EventName, "自定义事件");
		customRecord.put(RecordEvent.KEY_Str1, str1);
		customRecord.put(RecordEvent.KEY_Str2, str2);
		customRecord.put(RecordEvent.KEY_Int1, int1);
		customRecord.put(RecordEvent.KEY_Int2, int2);
		customRecord.upload(mActivity);
		Log.i(tag,"record upload");
	}
	
	public void startApp(){
		RecordEvent startRecord = new RecordEvent(RecordEvent.Type_Start_Exit);
		startRecord.put(RecordEvent.KEY_Action, RecordEvent.Action_Start); // Action_Start, Action_Exit
		startRecord.upload(mActivity);
		Log.i(tag,"startApp upload");
	}
	
	public void exitApp(){
		RecordEvent exitRecord = new RecordEvent(RecordEvent.Type_Start_Exit);
		exitRecord.put(RecordEvent.KEY_Action, RecordEvent.Action_Exit); // Action_Start, Action_Exit
		exitRecord.upload(mActivity);
		Log.i(tag,"exitApp upload");
	}
}
