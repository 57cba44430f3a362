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

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getBuild() {
		return build;
	}
	public void setBuild(int build) {
		this.build = build;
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
