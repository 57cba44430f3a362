/*
 * Turns XML server replies into bean objects with a pull parser: parserCommand builds a Command
 * with optional CheckVersion details, and getKey builds an HNAKey from encryption-type and key
 * tags. Both act on start tags only, match names case-insensitively and read element text with
 * nextText. parserCommand also writes the visit record ID and a manager flag into the shared
 * dictionary as it parses.
 */
package com.drabera.mobile.android.frameworks.service.util;

import com.drabera.mobile.android.frameworks.service.bean.CheckVersion;
import com.drabera.mobile.android.frameworks.service.bean.Command;
import com.drabera.mobile.android.frameworks.service.bean.HNAKey;
import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析xml
 */
public class XmlParserUtil {
	
	public String getRSAKey( String content ){
		return "";
	}

	/**
	 * xml转成Java对象
	 * 
	 * @param xml
	 * @return
	 */
	public static Command parserCommand( String xml ) {
		Command info = null;
		CheckVersion checkVersion = null;
		// Null or empty input returns null without parsing.
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance(); // xml工厂
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser(); // xml解析器
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType(); // 事件类型
				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// 第一个节点
						break;
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						// A Commands tag creates the result, and the field tags must come after
						// it; a second Commands tag replaces the earlier object.
						if (tag.equalsIgnoreCase("Commands")) {
							info = new Command();
						}else if (tag.equalsIgnoreCase("QueryDev")) { 
							info.setQueryDevcieName(parser.nextText());
						} else if (tag.equalsIgnoreCase("VisitRecordID")) {
							String visitRecordID = parser.nextText();
							info.setVisitRecordID(visitRecordID);
							// Also stored in the dictionary singleton, where it stays after this
							// method returns.
							HNADictionary.getInstance().visitRecordID = visitRecordID;
						} else if (tag.equalsIgnoreCase("CheckVersion")) {
							checkVersion = new CheckVersion();
							info.setCheckVersion(checkVersion);
						} else if (tag.equalsIgnoreCase("MDMMangeUrl")) { 
							info.setDownloadUrl(parser.nextText());
							// Sets IS_MDM_MANAGER to true; nothing in this method resets it.
							HNADictionary.getInstance().IS_MDM_MANAGER = true;
							MyLog.i("---->>当前设备：：："+(HNADictionary.getInstance().IS_MDM_MANAGER?"强控":"非强控"));
						}else if (tag.equalsIgnoreCase("verUpgradeId")) {
							// Version tags fill the CheckVersion created by the most recent
							// CheckVersion tag, so they must follow it; otherwise checkVersion is
							// still null here.
							checkVersion.setVerUpgradeId(parser.nextText());
						} else if (tag.equalsIgnoreCase("verNumber")) { 
							checkVersion.setVerNumber(parser.nextText());
						} else if (tag.equalsIgnoreCase("verDesc_CN")) {
							checkVersion.setVerDesc_CN(parser.nextText());
						} else if (tag.equalsIgnoreCase("verDesc_EN")) { 
							checkVersion.setVerDesc_EN(parser.nextText());
						}else if (tag.equalsIgnoreCase("verUrl")) { 
							checkVersion.setVerUrl(parser.nextText());
						} 
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					
					// nextText has already moved past a field's end tag, so next continues with
					// the following element.
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e){
				// Any exception, including one raised by a field tag met before its parent, is
				// only printed, and whatever was built so far is returned.
				e.printStackTrace();
			}
		}
		return info;
	}
	
	public static HNAKey getKey( String xml ) {
		HNAKey info = null;
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance(); // xml工厂
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser(); // xml解析器
				parser.setInput(new StringReader(xml));

				int eventType = parser.getEventType(); // 事件类型
				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// 第一个节点
						break;
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						// A Key tag creates the result; the other tags set the request and
						// response encryption types and two key pairs on it, and they must follow
						// it.
						if (tag.equalsIgnoreCase("Key")) {
							info = new HNAKey();
						}else if (tag.equalsIgnoreCase("reqEncrpytType")) { 
							info.setRequestType(parser.nextText());
						} else if (tag.equalsIgnoreCase("respEncrpytType")) {
							info.setResponseType(parser.nextText());
						} else if (tag.equalsIgnoreCase("publicKey1")) {
							info.setPublicKey1(parser.nextText());
						} else if (tag.equalsIgnoreCase("privateKey1")) { 
							info.setPrivateKey1(parser.nextText());
						} else if (tag.equalsIgnoreCase("publicKey2")) {
							info.setPublicKey2(parser.nextText());
						} else if (tag.equalsIgnoreCase("privateKey2")) { 
							info.setPrivateKey2(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e){
				// Parse errors are printed, and the partly filled or null HNAKey is returned.
				e.printStackTrace();
			}
		}
		return info;
	}


}
