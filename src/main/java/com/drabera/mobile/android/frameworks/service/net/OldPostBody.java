/*
 * Plain holder for old-gateway form values. Each setter stores its argument unchanged, so nothing
 * here encrypts AppInfo or Parameters, and key has no getter in this class.
 */
package com.drabera.mobile.android.frameworks.service.net;

/**
 * 旧版网关的表单字段, HttpUtil.getPostString以同名字段发送
 */
public class OldPostBody {
	/**
	 * Per the class comment these names are what gets sent, so renaming a field changes the
	 * request.
	 */
	private String RouteName;
	private String UserAccount;
	private String AppName;
	private String AppInfo;
	private String Parameters;
	/** AppInfo与Parameters的加密密钥 */
	private String key;

	public String getRouteName() {
		return RouteName;
	}

	public void setRouteName(String routeName) {
		RouteName = routeName;
	}

	public String getUserAccount() {
		return UserAccount;
	}

	public void setUserAccount(String userAccount) {
		UserAccount = userAccount;
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		AppName = appName;
	}

	public String getAppInfo() {
		return AppInfo;
	}

	public void setAppInfo(String appInfo) {
		AppInfo = appInfo;
	}

	public String getParameters() {
		return Parameters;
	}

	public void setParameters(String parameters) {
		Parameters = parameters;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
