/*
 * Reads an XML push message string with Android's pull parser and copies the text of seven known
 * child elements into a new MdmMessagePO, which getMdmMessagePO then returns. parser walks the
 * events and passes each one to handlingTag. The two share startTag, the name of the element whose
 * text is being read, and the current result object, so getMdmMessagePO gives a filled object only
 * after parser has run.
 */
package com.melrefen.dove.android.parser.xml;

import android.util.Xml;

import com.melrefen.dove.android.pojo.MdmMessagePO;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <pre>
 * 	<![CDATA[
 * 	</>
 * 	<MsgType>type</MsgType>
 * 	<MsgUUID>UUID</MsgUUID>
 * 	<MsgContent>content</MsgContent>
 * 	<AppPackage>package</AppPackage>
 * 	<NoticeSound>true</NoticeSound>
 * 	<URI>uri</URI>
 * 	<Badge>2</Badge>
 * 	</>
 * ]]>
 * </pre>
 * 
 */
public class MdmMessageParser {

	private XmlPullParser parser;
	private String startTag;
	private MdmMessagePO mdmMessagePO;

	/**
	 * A null string is skipped and leaves any earlier result in place. Malformed XML makes next
	 * throw XmlPullParserException out of the loop, with the fields read so far already set.
	 */
	public void parser(String xmlResult) throws XmlPullParserException, IOException {

		if (xmlResult != null) {
			parser = Xml.newPullParser();
			parser.setInput(new StringReader(xmlResult));
			if (null != parser) {
				int eventType = parser.getEventType();
				String nodeName;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					nodeName = parser.getName();
					handlingTag(eventType, nodeName, parser);
					eventType = parser.next();
				}
			}
		}
	}

	/**
	 * The first event is START_DOCUMENT, so the result object exists before any TEXT event
	 * arrives. startTag is cleared at every end tag, so whitespace between elements and text
	 * inside unknown tags are dropped. A repeated tag overwrites the earlier value.
	 */
	private void handlingTag(int eventType, String nodeName, XmlPullParser parser) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
			mdmMessagePO = new MdmMessagePO();
			break;
		case XmlPullParser.START_TAG:
			startTag = nodeName;
			break;
		case XmlPullParser.END_TAG:
			startTag = null;
			break;
		case XmlPullParser.TEXT:
			if (startTag != null) {
				if (startTag.equals("MsgType")) {
					mdmMessagePO.setMsgType(parser.getText());
				} else if (startTag.equals("MsgUUID")) {
					mdmMessagePO.setMsgUUID(parser.getText());
				} else if (startTag.equals("MsgContent")) {
					mdmMessagePO.setMsgContent(parser.getText());
				} else if (startTag.equals("AppPackage")) {
					mdmMessagePO.setAppPackage(parser.getText());
				} else if (startTag.equals("NoticeSound")) {
					mdmMessagePO.setNoticeSound(parser.getText());
				} else if (startTag.equals("URI")) {
					mdmMessagePO.setUri(parser.getText());
				} else if (startTag.equals("Badge")) {
					mdmMessagePO.setBadge(parser.getText());
				}
			}
			break;
		}
	}
	
	public MdmMessagePO getMdmMessagePO() {
		return mdmMessagePO;
	}

}
