/*
 * Holds the values that HttpUtil.getPostString sends as the form fields RtNo, Account, DevID,
 * AppID, Appver and Params. WSHeader is sent as a request header instead of a form field.
 */
package com.drabera.mobile.android.frameworks.service.net;

public class PostBody {
	
	private String RtNo;
	private String Account;
	private String DevID;
	private String AppID;
	private String Appver;
	private String Params;
	/** 作为请求头发送, 为空时不发送 */
	private String WSHeader = "";

	public String getRtNo() {
		return RtNo;
	}

	public void setRtNo(String rtNo) {
		RtNo = rtNo;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getDevID() {
		return DevID;
	}

	public void setDevID(String devID) {
		DevID = devID;
	}

	public String getAppID() {
		return AppID;
	}

	public void setAppID(String appID) {
		AppID = appID;
	}

	public String getAppver() {
		return Appver;
	}

	public void setAppver(String appver) {
		Appver = appver;
	}

	public String getParams() {
		return Params;
	}

	public void setParams(String params) {
		Params = params;
	}

	public String getWSHeader() {
		return WSHeader;
	}

	/**
	 * Passing null or "" suppresses the header, since getPostString checks the value with
	 * TextUtils.isEmpty.
	 */
	public void setWSHeader(String wSHeader) {
		WSHeader = wSHeader;
	}
	
	
}
