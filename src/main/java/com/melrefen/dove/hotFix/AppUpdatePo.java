/*
 * An update record with a numeric id and build plus version, url and description strings. Fields
 * are set only; this class has no getters.
 */
package com.melrefen.dove.hotFix;

import com.melrefen.dove.android.pojo.BasePO;

/**
 * 应用更新信息
 */
public class AppUpdatePo extends BasePO {

	private int id;
	private int build;
	private String version;
	private String url;
	private String description;

	public void setId(int id) {
		this.id = id;
	}
	public void setBuild(int build) {
		this.build = build;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
