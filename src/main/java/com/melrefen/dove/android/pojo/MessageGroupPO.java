/*
 * Row object for a message group, holding its ID, name, total message count and unread message
 * count, with the reflective toString from BasePO.
 */
package com.melrefen.dove.android.pojo;

import android.database.Cursor;

public class MessageGroupPO extends BasePO {

	// 分组ID
	private String groupId;
	
	// 分组名称
	private String groupName;
	
	// 消息总数
	private int messageCount;
	
	//未读消息总数
	private int unReadMessageCount;
	
	
	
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
	public int getMessageCount() {
		return messageCount;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public int getUnReadMessageCount() {
		return unReadMessageCount;
	}
	public void setUnReadMessageCount(int unReadMessageCount) {
		this.unReadMessageCount = unReadMessageCount;
	}


	/**
	 * Reads only groupId and groupName from the current cursor row. Both counts keep their
	 * existing values and must be set through their setters.
	 */
	public void initWithCursor(Cursor cursor) {
		this.groupId = getStringByColumnName(cursor, "groupId");
		this.groupName = getStringByColumnName(cursor, "groupName");
	}
}
