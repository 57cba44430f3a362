/*
 * A message record with Chinese and English title, content and group name, several time strings
 * and a read flag. The English fields, send, publish and end times, and alive days have setters
 * only, so through this class they can be filled but not read back.
 */
package com.melrefen.dove.android.pojo;

@SuppressWarnings("serial")
public class MessagePO extends BasePO {

	// 消息ID
	private String messageId;

	private String title;

	private String content;

	/**
	 * English variants sit beside the default title and content, with no getter here for either.
	 */
	private String titleEn;

	private String contentEn;

	// 附加信息(JSON文本)
	private String extras;

	/**
	 * Times are kept as received text with no format check, so any ordering or expiry comparison
	 * must parse them first.
	 */
	private String receiveTime;

	private String sendTime;

	private String pubTime;

	private String endTime;

	// 有效天数
	private int aliveDays;

	private String groupId;

	private String groupName;

	private String groupNameEn;

	private String url;

	private String orgCode;

	// 是否已读
	private boolean read;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitleEn(String titleEn) {
		this.titleEn = titleEn;
	}

	public void setContentEn(String contentEn) {
		this.contentEn = contentEn;
	}

	public String getExtras() {
		return extras;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setAliveDays(int aliveDays) {
		this.aliveDays = aliveDays;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupNameEn(String groupNameEn) {
		this.groupNameEn = groupNameEn;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
