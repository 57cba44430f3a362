/*
 * Holds the server domains, the selected build, language codes, the push server address and the
 * REST endpoint URLs built from the chosen domain.
 */
package com.melrefen.dove.android;

public class Constants {

	public static final String PRO_DOMAIN = "https://api.example";

	public static final String DEV_DOMAIN = "https://api-dev.example:9600";

	public static final String UAT_DOMAIN = "https://api-dev.example:9601";
	
	/**
	 * Chooses the domain the static block assigns: Developer and UAT map to their own domains, and
	 * anything else maps to production.
	 */
	public static Build currentBuild = Build.Produciton;

	public static String DOMAIN = null;
	
	public static String LANG_ZH_CN = "zh-cn";
	
	public static String LANG_EN_US = "en-us";

	// 推送服务器(MQTT)地址与端口, 可由系统属性 dove.push.host / dove.push.port 指定
	public static String PUSH_HOST = System.getProperty("dove.push.host", "127.0.0.1");

	/**
	 * Integer.getInteger falls back to 1883 when the property is absent or not a valid integer.
	 */
	public static int PUSH_PORT = Integer.getInteger("dove.push.port", 1883);
	
	static {
		// Static initialisers run in textual order, so this block sets DOMAIN before the endpoint
		// constants below are built. Those URLs are fixed at class load, so later changes to
		// DOMAIN or currentBuild do not reach them.
		if (currentBuild.equals(Build.Developer))
			DOMAIN = DEV_DOMAIN;
		else if (currentBuild.equals(Build.UAT))
			DOMAIN = UAT_DOMAIN;
		else 
			DOMAIN = PRO_DOMAIN;
	}

	public enum Build {

		/**
		 * 正式 、 线上、 生产
		 */
		Produciton,
		/**
		 * 用户验收测试
		 */
		UAT,
		/**
		 * 开发环境
		 */
		Developer;

	}
	
	// 获取消息分组
	public static final String OBTAIN_MESSAGE_GROUP = DOMAIN + "/dove-rest/rest/notice/query_notice_group";

	// 获取消息
	public static final String OBTAIN_MESSAGE_LIST = DOMAIN + "/dove-rest/rest/notice/query_not_receipts";

	// 上传已读消息列表
	public static final String POST_MESSAGE_LIST = DOMAIN + "/dove-rest/rest/notice/post_receipts";
}
