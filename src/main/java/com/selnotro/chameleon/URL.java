/*
 * Static settings: the hot-fix endpoint and app id come from system properties when the class
 * loads, with defaults, and the login URLs are assigned later by Application.
 */
package com.selnotro.chameleon;

import android.content.Context;

import com.drabera.mobile.android.frameworks.service.util.HNAUtil;

public class URL {

	/** 热修复检查地址(设置项, 可用系统属性 dove.hotfix.url 指定) */
	public static String checkHotFixUpdateUrl = System.getProperty("dove.hotfix.url", "http://127.0.0.1:8091/hotfix/check");
	/** 热修复服务器上的应用标识(设置项, 系统属性 dove.hotfix.appId) */
	public static String appId = System.getProperty("dove.hotfix.appId", "com.melrefen.dovehome");
	/** 已安装web包的首页, Application.onCreate 中设定 */
	public static String PHONE_LOGIN_URL;
	/**
	 * Receives the same value as PHONE_LOGIN_URL in Application.onCreate.
	 */
	public static String PAD_LOGIN_URL;

	/** web包的安装目录: files/<包名> */
	public static String getPackagePath(Context context) {
		return HNAUtil.getPackagePath(context);
	}
}
