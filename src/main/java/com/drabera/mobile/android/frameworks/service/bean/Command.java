/*
 * Carries the control command from checkInfo as string fields plus a nested CheckVersion.
 * visitRecordID and downloadUrl have setters only, so through this class they can be filled but
 * not read back.
 */
package com.drabera.mobile.android.frameworks.service.bean;

/**
 * checkInfo返回的控制命令
 */
public class Command {
	private String queryDevcieName;// 上报设备信息的路由名
	private String visitRecordID;
	private String downloadUrl;// MDM管理地址
	/**
	 * Stays null until setCheckVersion is called.
	 */
	private CheckVersion checkVersion;

	public String getQueryDevcieName() {
		return queryDevcieName;
	}

	public void setQueryDevcieName(String queryDevcieName) {
		this.queryDevcieName = queryDevcieName;
	}

	public void setVisitRecordID(String visitRecordID) {
		this.visitRecordID = visitRecordID;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public CheckVersion getCheckVersion() {
		return checkVersion;
	}

	public void setCheckVersion(CheckVersion checkVersion) {
		this.checkVersion = checkVersion;
	}
}
