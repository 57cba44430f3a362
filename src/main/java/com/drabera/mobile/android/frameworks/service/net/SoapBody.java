/*
 * Builds a SOAP 1.1 request as text. putValues appends parameter elements in call order, and
 * toString wraps them in an element named by method under the HNADictionary namespace; action is
 * only stored for callers.
 */
package com.drabera.mobile.android.frameworks.service.net;

import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;
import com.drabera.mobile.android.frameworks.service.encryanddecry.AESHelper;
import com.drabera.mobile.android.frameworks.service.util.HNAUtil;

/**
 * SOAP请求体: method为调用的方法(元素名), action为返回结果所在的元素名
 */
public class SoapBody {
	private String method;
	private String action;
	/**
	 * This builder is never cleared, so reusing one SoapBody for a second request carries the
	 * earlier parameters along.
	 */
	private StringBuilder values = new StringBuilder();

	/** 添加参数, key不为空时参数值以AES加密 */
	public void putValues(String name, String value, String key) {
		// For example, putValues("id", "7", null) appends <id>7</id>. With a key, the element
		// holds AES Base64 text instead, and an empty element if encryption failed.
		values.append('<').append(name).append('>').append(HNAUtil.isEmpty(key) ? value : AESHelper.encrypt(value, key))
				.append("</").append(name).append('>');
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/** SOAP 1.1 信封 */
	@Override
	public String toString() {
		// method must be set before this is called, otherwise the element name becomes the text
		// null.
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + method + " xmlns=\""
				+ HNADictionary.getInstance().XMLNS + "\">" + values + "</" + method + "></soap:Body></soap:Envelope>";
	}
}
