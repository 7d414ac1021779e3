package com.mellario.pay.plugin.woStore.PayInterface;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class SDKPkgNameUtil {
	private final static String tag = SDKPkgNameUtil.class.getSimpleName();

	public static void initPackageName(Context ctx) {
		/**读取包名*/
		String pkgName = getChannelIdByFile(ctx, "zmpkg.cfg");  
		PLog.i(tag, "initPackageName pkgName : " + pkgName);
		if (pkgName != null) {
			pkgName = pkgName.substring(3, pkgName.length());
			try {
				pkgName = new String(Base64.decode(pkgName),"UTF-8");
				if (pkgName != null && !pkgName.equals("")) {
					VerifySynUtil.PkgName_SDK = pkgName;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}			
		}else{
			/**没有配置文件时检查 newsdk 是否存在*/
			try {  				
				Class<?> clazz = Class.forName("com.mellario.pay.newsdk.EpsApplication");
				if (clazz != null) {
					VerifySynUtil.PkgName_SDK = "com.mellario.pay.newsdk";
				}
				PLog.i(tag, "else adver plugin get sdk pkgname = " + VerifySynUtil.PkgName_SDK);
			} catch (Exception e) {
				PLog.w(tag, "getPluginFullPath err class com.mellario.pay.newsdk.EpsApplication is not found ");
			}
		}
	}

	//zmfiles
	private static InputStream getAssetsInputStream(Context ctx, String fileName) {
		InputStream stream = null;
		try {
			stream = ctx.getAssets().open("zmfiles"+File.separator+fileName);
		} catch(Exception e) {
			PLog.w(tag,"there is no zmfiles/"+fileName);
			try {
				stream  = ctx.getAssets().open(fileName);
			} catch(Exception e0) {
				stream = null;
				PLog.w(tag,"there is no "+fileName);
			}
		}
		return stream;
	}

	private static String getChannelIdByFile(Context ctx, String fileName) { 
		PLog.i(tag, "getChannelIdByFile fileName = "+fileName);
		String IDString = null;  
		InputStream is = null;  
		byte[] array = null;  
		try {
			is = getAssetsInputStream(ctx, fileName);
			PLog.i(tag, "getChannelId is = "+is);
			if (is != null && is.available() != 0) {  
				array = new byte[is.available()];   
				is.read(array);  
				IDString = new String(array, "utf-8");  
				if (is != null) { 
					is.close();  
					is = null;
				}
				PLog.i(tag, "getChannelId IDString :"+IDString);
			} 
		} catch (Exception e) {  
			PLog.e(tag, "getChannelId error:", e);  
			IDString = null;
		} finally { 
			try { 
				if (is != null) { 
					is.close();  
					is = null;
				} 
			} catch (IOException e) {         
				PLog.e(tag, "getChannelId is.close() error:", e);
			}  
		} 
		return IDString;  
	}
}
