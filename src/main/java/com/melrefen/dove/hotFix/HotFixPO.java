/*
 * Patch information with a numeric build and string version and url, set and read through plain
 * getters and setters.
 */
package com.melrefen.dove.hotFix;

import com.melrefen.dove.android.pojo.BasePO;

/**
 * 热修复补丁信息: {"build":N,"version":"..","url":".."}
 */
public class HotFixPO extends BasePO {

	/**
	 * Stored as an int, so builds compare numerically; for example, 12 is greater than 9.
	 */
	private int buildNumber;
	private String version;
	private String url;

	public int getBuildNumber() {
		return buildNumber;
	}
	public void setBuildNumber(int buildNumber) {
		this.buildNumber = buildNumber;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
