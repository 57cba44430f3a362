/*
 * Holds the fields of one push message as strings. MdmMessageParser fills them from the elements
 * MsgType, MsgUUID, MsgContent, AppPackage, NoticeSound, URI and Badge. Each getter is named get
 * plus the capitalized field name, so BasePO.toString prints every field. NoticeSound and Badge
 * are stored as text, such as "true" or "2".
 */
package com.melrefen.dove.android.pojo;

public class MdmMessagePO extends BasePO {

	// String MsgType; 表示消息的类型
	private String msgType;

	// String MsgUUID; 表示推送消息的ID
	private String msgUUID;

	// String MsgContent; 推送消息的内容
	private String msgContent;

	// String AppPackage; 表示应用的包名
	private String appPackage;

	// String NoticeSound; 表示app的推送音
	private String noticeSound;

	// String URI; 表示URI
	private String uri;

	// String badge; 表示应用图标上的红点显示的数据
	private String badge;

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgUUID() {
		return msgUUID;
	}

	public void setMsgUUID(String msgUUID) {
		this.msgUUID = msgUUID;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public String getNoticeSound() {
		return noticeSound;
	}

	public void setNoticeSound(String noticeSound) {
		this.noticeSound = noticeSound;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getBadge() {
		return badge;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

}
