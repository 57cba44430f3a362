/*
 * Turns a JSON response envelope into a DovePo: resultCode and resultMsg are read as strings, and
 * the result member is handed to the subclass's parser2Object. Subclasses also supply object2Json
 * for the reverse direction.
 */
package com.melrefen.dove.android.parser.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melrefen.dove.android.pojo.BasePO;
import com.melrefen.dove.android.pojo.DovePo;

public abstract class BaseParser<T> {

	public static final String TAG = "BaseParser";
	
	/**
	 * Returns null for null text or when the root is not a JSON object, and malformed text makes
	 * JsonParser throw. A missing result member reaches parser2Object as null.
	 */
	public DovePo<T> parser(String text) {
		DovePo<T> po = null;
		
		if(text == null)
			return null;
		
		po = new DovePo<T>();
		JsonParser jp = new JsonParser();
		T result = null;
		
		JsonElement rootElement = jp.parse(text);
		if (rootElement.isJsonObject()) {
			JsonElement resultElement = rootElement.getAsJsonObject().get("result");

			po.setResultCode(BasePO.getStringFromJson(rootElement, "resultCode"));
			po.setResultMsg(BasePO.getStringFromJson(rootElement, "resultMsg"));
			result = parser2Object(resultElement);
			po.setResult(result);
		} else {
			po = null;
		}
		return po;
	}

	protected abstract T parser2Object(JsonElement element);
	
	public abstract String object2Json(T obj);
}
