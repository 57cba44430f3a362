package com.evdalix.android.control.javabean;

/**
 * 透传app数据
 * 
 */

public class PushMessage {

	/**
	 * Fields start as "" so getters return empty strings rather than null until a setter runs;
	 * setters store null unchanged.
	 */
	String MsgType = "";
	String MsgUUID = "";
	String MsgContent = "";
	String Parameters = "";

	/**
	 * @return 消息类型
	 */
	public String getMsgType() {
		return MsgType;
	}

	/**
	 * @param msgType
	 *            消息类型
	 */
	public void setMsgType(String msgType) {
		MsgType = msgType;
	}

	/**
	 * @return 消息主键
	 */
	public String getMsgUUID() {
		return MsgUUID;
	}

	/**
	 * @param msgUUID
	 *            消息主键
	 */
	public void setMsgUUID(String msgUUID) {
		MsgUUID = msgUUID;
	}

	/**
	 * @return 消息正文
	 */
	public String getMsgContent() {
		return MsgContent;
	}

	/**
	 * @param msgContent
	 *            消息正文
	 */
	public void setMsgContent(String msgContent) {
		MsgContent = msgContent;
	}

	/**
	 * @return 附加参数
	 */
	public String getParameters() {
		return Parameters;
	}

	/**
	 * @param parameters
	 *            附加参数
	 */
	public void setParameters(String parameters) {
		Parameters = parameters;
	}

}
