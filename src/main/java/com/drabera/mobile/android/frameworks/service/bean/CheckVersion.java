/*
 * Holds the version-check part of a command as plain strings, set and read through matching
 * getters and setters. Nothing here parses or checks a field, so verUpgradeId stays text and any
 * comparison with 2 or 3 happens where it is read.
 */
package com.drabera.mobile.android.frameworks.service.bean;

/**
 * 版本检查命令: verUpgradeId 2 可稍后升级, 3 必须升级
 */
public class CheckVersion {
	private String verUpgradeId;
	private String verNumber;
	/**
	 * Each language has its own description field, and a getter returns null until its setter has
	 * been called.
	 */
	private String verDesc_CN;
	private String verDesc_EN;
	private String verUrl;

	public String getVerUpgradeId() {
		return verUpgradeId;
	}

	public void setVerUpgradeId(String verUpgradeId) {
		this.verUpgradeId = verUpgradeId;
	}

	public String getVerNumber() {
		return verNumber;
	}

	public void setVerNumber(String verNumber) {
		this.verNumber = verNumber;
	}

	public String getVerDesc_CN() {
		return verDesc_CN;
	}

	public void setVerDesc_CN(String verDesc_CN) {
		this.verDesc_CN = verDesc_CN;
	}

	public String getVerDesc_EN() {
		return verDesc_EN;
	}

	public void setVerDesc_EN(String verDesc_EN) {
		this.verDesc_EN = verDesc_EN;
	}

	public String getVerUrl() {
		return verUrl;
	}

	public void setVerUrl(String verUrl) {
		this.verUrl = verUrl;
	}
}
