package com.mellario.pay.sdk.normal.zimon.event;

import strings.codec.StringDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.mellario.pay.sdk.normal.zimon.util.AppStateChecker;
import com.mellario.pay.sdk.normal.zimon.util.CrashReporter;
import com.mellario.pay.sdk.normal.zimon.util.PluginLoader;
import com.mellario.pay.sdk.normal.zimon.util.SdkConstants;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 事件记录
 */
public final class RecordEvent {

    public static final int ERRORCODE_OK = 0;
    public static final int ERRORCODE_RECORD_INVALID_TYPE = 1;
    public static final int ERRORCODE_RECOED_NULL_MAP = 2;
    public static final int ERRORCODE_RECOED_INVALD_SIZE = 3;
    public static final int ERRORCODE_RECORD_KEY_TOO_LONG = 4;
    public static final int ERRORCODE_RECORD_VALUE_TOO_LONG = 6;

    public static final int ERRORCODE_APP_DESTROYED = 17;
    public static final int ERRORCODE_APP_NOT_INIT = 18;
    public static final int ERRORCODE_APP_NOT_AUTHORIZED = 19;

    public static final int ERRORCODE_CONTEXT_NOT_SET = 20;

    public static final int ERRORCODE_OP_WHEN_UNINIT = 21;

    /**
     * 事件类型--启动退出事件
     */
    public static final String Type_Start_Exit = StringDecoder.decode("");

    /**
     * 事件类型--自定义事件
     */
    public static final String Type_Custom = StringDecoder.decode("");

    /**
     * 事件--启动
     */
    public static final String Action_Start = StringDecoder.decode("");

    /**
     * 事件--退出
     */
    public static final String Action_Exit = StringDecoder.decode("");

    /**
     * 动作Key
     */
    public static final String KEY_Action = StringDecoder.decode("");

    /**
     * 事件名称Key
     */
    public static final String KEY_EventName = StringDecoder.decode("");

    /**
     * 字符串类型值1
     */
    public static final String KEY_Str1 = StringDecoder.decode("");

    /**
     * 字符串类型值2
     */
    public static final String KEY_Str2 = StringDecoder.decode("");

    /**
     * 数值类型值1
     */
    public static final String KEY_Int1 = StringDecoder.decode("");

    /**
     * 数值类型值2
     */
    public static final String KEY_Int2 = StringDecoder.decode("");
    
	public static final String tag = RecordEvent.class.getSimpleName();
	
	/** 插件结果广播接收者 */
	public static BroadcastReceiver RPluginReceiver = null;
	
	/** 应用上下文 */
    public static Context mAppContext = null;
    
    /** 事件类型*/
    public String mRecordType = null;
    
    /** 待重新提交的记录 */
    static Queue<HashMap<String, Object>> pendingRecords = new ConcurrentLinkedQueue<HashMap<String, Object>>();
    
    private HashMap<String, Object> recordParams = new HashMap<String, Object>();

    /**
     * 构造函数
     * 
     * @param recordType
     *            事件类型
     * @see Type_Start_Exit
     * @see Type_Custom
     */
    public RecordEvent(String recordType) {
        String mtd = StringDecoder.decode("");
        this.mRecordType = recordType;
    }
    
    final synchronized private int recordInternal(
            HashMap<String, Object> paramMap, Context context, boolean upload) {
		
		PluginLoader pl = PluginLoader.getInstance(context);
		
		Class<?> c = pl.loadClass(SdkConstants.entryPluginName,
				StringDecoder.decode(""));
		if (c != null) {
			
			try {
				Object p = c.getMethod(StringDecoder.decode("")).invoke(
						c);
				// 返回记录结果
				int rc = (Integer) c
						.getDeclaredMethod(
								StringDecoder.decode(""),
								new Class[] { Context.class, String.class, HashMap.class })
						.invoke(p, context, mRecordType, paramMap);
				
				String msg = StringDecoder.decode("")
						+ paramMap.toString();
				if (ERRORCODE_OK != rc && upload) {
					paramMap.put(StringDecoder.decode(""), mRecordType);
					pendingRecords.add(paramMap);
				}
				Log.i(StringDecoder.decode(""), StringDecoder.decode("") + rc);
				return rc;
			} catch (Exception e) {
				String errMsg = StringDecoder.decode("");
				// upload为true时缓存本次记录请求
				if (upload) {
					paramMap.put(StringDecoder.decode(""), mRecordType);
					pendingRecords.add(paramMap);
				}
				
				CrashReporter.reportError(context,
						114, e);
			}
		} else if (upload) {
			paramMap.put(StringDecoder.decode(""), mRecordType);
			String msg = StringDecoder.decode("")
					+ paramMap.toString();
			pendingRecords.add(paramMap);
		}
		
		StringDecoder.decode("");
		
		return -1;
	}

    /**
     * 属性设置
     * 
     * @param key
     *            KEY_Action|KEY_EventName|KEY_Str1|KEY_Str2|KEY_Int1|KEY_Int2
     * @param value
     *            key对应的value值
     * @see KEY_Action
     * @see KEY_EventName
     * @see KEY_Str1
     * @see KEY_Str2
     * @see KEY_Int1
     * @see KEY_Int2
     */
	public final void put(String key, Object value) {
		this.recordParams.put(key, value);
	}

    /**
     * 统计事件上传
     * 
     * @param context
     *            应用上下文
     * @return 插件返回值，失败时为-1
     */
    synchronized public final int upload(final Context context) {
        
        if (null == context) {
            String errMsg = StringDecoder.decode("");
            return -1;
        }
        
        // 首次请求时注册回调广播
        if(null == RPluginReceiver){
        	String str = StringDecoder.decode("");
            RecordEvent.mAppContext = context.getApplicationContext();
            RPluginReceiver= new BroadcastReceiver() {
    			@Override
    			public void onReceive(Context context, Intent intent) {
    				String msg = StringDecoder.decode("")
    						+ intent;
    				// 验证广播事件源
    				if (!AppStateChecker.isPackageMatch(context, intent)) {
    					String err = StringDecoder.decode("");
    					return;
    				}
    				
    		        // 解注册
    				mAppContext.unregisterReceiver(RPluginReceiver);
    				RPluginReceiver = null;
    				
    				boolean result = intent.getBooleanExtra(
    						SdkConstants.extraFlag, false);
    				if (!result) {
    					String aErr = StringDecoder.decode("");
    				} else {
    					// 启动线程重新提交缓存的记录
    					new Thread(new Runnable() {
    						private int retries = 32;
    						@Override
    						public void run() {
    							try {
    								Thread.sleep(2000);
    							} catch (InterruptedException e) {
    								e.printStackTrace();
    							}
    							
    							while (pendingRecords.size() > 0 && retries-- > 0) {
    								HashMap<String, Object> paramMap = pendingRecords
    										.poll();
    								if (paramMap == null) {
    									break;
    								}
    								String mtd = StringDecoder.decode("")
    										+ paramMap.toString();
    							
    								RecordEvent cached = new RecordEvent((String) paramMap
    										.get(StringDecoder.decode("")));
    								
    								paramMap.remove(StringDecoder.decode(""));
    								mtd = StringDecoder.decode("")
    										+ paramMap.toString();
    								
    								cached.recordInternal(paramMap, context, false);
    							}
    						}
    					}).start();
    				}
    			} 	
    		};
    		IntentFilter filter = new IntentFilter(SdkConstants.broadcastActionPrefix + SdkConstants.entryPluginName);
    		mAppContext.registerReceiver(RPluginReceiver, filter);
        }
        return recordInternal(this.recordParams, context, true);
    }
}
