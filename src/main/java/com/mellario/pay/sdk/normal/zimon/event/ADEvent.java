package com.mellario.pay.sdk.normal.zimon.event;

import strings.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mellario.pay.sdk.normal.zimon.util.CrashReporter;
import com.mellario.pay.sdk.normal.zimon.util.PluginLoader;
import com.mellario.pay.sdk.normal.zimon.util.SdkConstants;

import java.util.HashMap;

/**
 * 广告事件,该实体类携带广告所需要的信息
 */
public class ADEvent {
	
	private static final String TAG = ADEvent.class.getSimpleName();
	
	/** 构造时传入值的Key */
	private static final String KEY_Value = StringDecoder.decode("");	
    
	/** 广告位置 */
    public static final String KEY_AdPosition = StringDecoder.decode("");	
    
    /** 广告尺寸 */
    public static final String KEY_AdSize = StringDecoder.decode("");	
	
    /** 关闭广告结果--成功（0）*/
    public static final int RESULT_SUCC = 0;
    /** 关闭广告结果--失败（-1）*/
    public static final int RESULT_FAIL = -1; 

	/** 请求广告的应用上下文 */
	private static Context appContext = null;

	/** 广告Map */
	private HashMap<String, Object> params = new HashMap<String, Object>();

	/**
	 * 默认构造函数
	 */
	public ADEvent() {
	}

	/**
	 * 构造函数
	 * 
	 * @param value
	 *            广告受理值
	 */
	public ADEvent(int value) {
		params.put(KEY_Value, value);
	}

	/**
	 * 关闭广告
	 * 
	 * @param result
	 *            关闭广告结果
	 */
	public static void close(int result) {
		if (null != ADEvent.appContext) {
			String mtd = StringDecoder.decode("");
			Log.i(mtd, StringDecoder.decode(""));

			PluginLoader pl = PluginLoader.getInstance(ADEvent.appContext);
			Class<?> c = pl.loadClass(SdkConstants.entryPluginName,
					StringDecoder.decode(""));
			if (c != null) {
				try {
					Object p = c.getMethod(StringDecoder.decode("")).invoke(c);
					c.getDeclaredMethod(StringDecoder.decode(""), new Class<?>[] { int.class })
							.invoke(p, result);
				} catch (Exception e) {
					String errMsg = StringDecoder.decode("");
					CrashReporter.reportError(ADEvent.appContext,
							103, e);
				}
			}
		}
	}

	/**
	 * 属性设置
	 * 
	 * @param key
	 *            KEY_AdPosition|KEY_AdSize
	 * @param value
	 *            广告位置、广告尺寸
	 * @see KEY_AdPosition
	 * @see KEY_AdSize
	 */
	public void put(String key, Object value) {
		this.params.put(key, value);
	}

	/**
	 * 显示插屏广告
	 * 
	 * @param context
	 *            应用上下文
	 * @param adHandler
	 *            广告信息处理器
	 */
	public void showSpotAdv(Activity context,
			Handler adHandler) {
		
		if (context == null || !(context instanceof Activity)
				|| adHandler == null) {
			Log.e(TAG,
					StringDecoder.decode(""));
			return;
		}

		String mtd = StringDecoder.decode("");
		Log.i(mtd, StringDecoder.decode(""));
		// 保存应用级上下文，用于关闭广告
		ADEvent.appContext = context.getApplicationContext();
		PluginLoader pl = PluginLoader.getInstance(ADEvent.appContext);
		Class<?> c = pl.loadClass(SdkConstants.entryPluginName,
				StringDecoder.decode(""));
		if (c != null) {
			try {
				Object p = c.getMethod(StringDecoder.decode("")).invoke(c);
				c.getDeclaredMethod(StringDecoder.decode(""),
						new Class<?>[] { Activity.class,
								Handler.class }).invoke(p, context,
						adHandler);
			} catch (Exception e) {
				String errMsg = StringDecoder.decode("");
				CrashReporter.reportError(context,
						104, e);
			}
		}
	}
}
