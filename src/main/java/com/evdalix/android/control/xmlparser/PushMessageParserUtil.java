/*
 * Reads push XML in one pull-parser pass. It tracks the current element name and copies text
 * events for four known elements into a PushMessage, ignoring other elements. On malformed input
 * it keeps whatever was parsed before the error, so the result is a PushMessage object in every
 * case.
 */
package com.evdalix.android.control.xmlparser;

import android.util.Xml;

import com.evdalix.android.control.javabean.PushMessage;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析推送消息XML(MsgType, MsgUUID, MsgContent, Parameters)
 */
public class PushMessageParserUtil {

	public static PushMessage parserPushMessage(String xml) {
		PushMessage pushMessage = new PushMessage();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			String tag = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (type == XmlPullParser.END_TAG) {
					// Clearing the tag on each end tag keeps text between elements from being
					// assigned to the element that just closed.
					tag = null;
				} else if (type == XmlPullParser.TEXT && tag != null) {
					// If an element appears more than once, the later text overwrites the earlier.
					if (tag.equals("MsgType")) {
						pushMessage.setMsgType(parser.getText());
					} else if (tag.equals("MsgUUID")) {
						pushMessage.setMsgUUID(parser.getText());
					} else if (tag.equals("MsgContent")) {
						pushMessage.setMsgContent(parser.getText());
					} else if (tag.equals("Parameters")) {
						pushMessage.setParameters(parser.getText());
					}
				}
			}
		} catch (Exception e) {
			// 格式错误: 返回已解析的部分
			e.printStackTrace();
		}
		return pushMessage;
	}
}
