/*
 * Holds the SDK version and its release notes in public static fields; the two getters return
 * their current values.
 */
package com.drabera.mobile.android.frameworks.service.util;

/**
 * 用来记录sdk版本描述
 */
public class VersionServiceUtil {
	public static String VERSION = "1.1.0";
	public static String VERSION_CONTENT = "1、增加应用访问记录方法。\n" +
			"2、增修改访问时间（用户统计在线时长）方法。";
	
    /** 获取SDK版本号  */
	public static String getSDKVersion() {
		return VERSION;
	}

	/**
	 * 获取SDK版本描述
	 * @return 版本描述
	 */
	public static String getSDKVersionContent() {
		return VERSION_CONTENT;
	}
	
}
