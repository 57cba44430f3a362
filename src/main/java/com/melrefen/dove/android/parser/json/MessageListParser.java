/*
 * Parses the result array of a message response into MessagePO objects. Text fields come from each
 * element, and the end, send and publish times come from its nested extras object. Every parsed
 * message is marked unread. object2Json writes a subset of the fields back as a pretty-printed
 * result array, with extras nested as JSON.
 */
package com.melrefen.dove.android.parser.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrefen.dove.android.pojo.BasePO;
import com.melrefen.dove.android.pojo.MessagePO;

import java.util.ArrayList;
import java.util.List;

public class MessageListParser extends BaseParser<List<MessagePO>> {

	@Override
	protected List<MessagePO> parser2Object(JsonElement element) {
		List<MessagePO> result = new ArrayList<MessagePO>();
		// A missing or non-array result gives an empty list rather than null.
		if (element != null && element.isJsonArray() /* 是数组用JsonArray */) {

			JsonArray ja = element.getAsJsonArray();
			int size = ja.size();
			for (int i = 0; i < size; i++) {
				MessagePO po = new MessagePO();
				JsonElement je = ja.get(i);
				String title = BasePO.getStringFromJson(je, "title");
				String content = BasePO.getStringFromJson(je, "content");
				String extras = BasePO.getStringFromJson(je, "extras");
				String receiveTime = BasePO.getStringFromJson(je, "receiveTime");
				String id = BasePO.getStringFromJson(je, "id");
				String groupId = BasePO.getStringFromJson(je, "groupId");
				String url = BasePO.getStringFromJson(je, "url");
				String orgCode = BasePO.getStringFromJson(je, "orgCode");
				String groupName = BasePO.getStringFromJson(je, "groupName");
				String groupNameEn = BasePO.getStringFromJson(je, "groupNameEn");
				String titleEn = BasePO.getStringFromJson(je, "titleEn");
				String contentEn = BasePO.getStringFromJson(je, "contentEn");
				String days = BasePO.getStringFromJson(je, "aliveDays");
				int aliveDays = 0;
				// aliveDays is 0 when the field is absent or holds the text "null". Any other text
				// must parse as an int or the whole parse throws: "7" gives 7, while "7.5" throws.
				if(days != null && !"null" .equals(days)){
					  aliveDays = Integer.parseInt(days);
				}
				String endTime = null;
				String sendTime = null;
				String pubTime = null;
				// Only object elements are searched for extras; for other elements the three times
				// stay null. Extras are read once above as a whole string and again here field by
				// field.
				if (je.isJsonObject()) {
					JsonElement extraElement = ((JsonObject)je).get("extras");
					
					endTime = BasePO.getStringFromJson(extraElement, "endTime");
					// An absent endTime becomes an empty string, while sendTime and pubTime may
					// stay null.
					if(endTime == null || "".equals(endTime)){
						endTime = "";
					}
					sendTime = BasePO.getStringFromJson(extraElement, "sendTime");
					pubTime = BasePO.getStringFromJson(extraElement, "pubTime");
				}

				po.setPubTime(pubTime);
				po.setSendTime(sendTime);
				po.setContent(content);
				po.setTitle(title);
				po.setExtras(extras);
				po.setGroupId(groupId);
				po.setMessageId(id);
				// Freshly parsed messages always start unread; object2Json writes this flag out as
				// isRead.
				po.setRead(false);
				po.setReceiveTime(receiveTime);
				po.setUrl(url);
				po.setOrgCode(orgCode);
				po.setGroupName(groupName);
				po.setGroupNameEn(groupNameEn);
				po.setTitleEn(titleEn);
				po.setContentEn(contentEn);
				po.setAliveDays(aliveDays);
				po.setEndTime(endTime);

				result.add(po);
			}
			return result;
		}
		return result;
	}
	
	@Override
	public String object2Json(List<MessagePO> obj){
		Gson gson = new GsonBuilder()
				.enableComplexMapKeySerialization()
				.serializeNulls()
				.setPrettyPrinting()
				.create();
		
		JsonObject root = new JsonObject();
		JsonArray jsonArray = new JsonArray();
		// One JsonParser is reused for every message's extras.
		JsonParser jp = new JsonParser();
		
		// A null list gives an empty result array.
		if (obj != null) {
			for (int i = 0; i < obj.size(); i++) {
				MessagePO po = obj.get(i);
				JsonObject jobj = new JsonObject();
				jobj.addProperty("title", po.getTitle());
				jobj.addProperty("content", po.getContent());
				// The ID read from "id" is written under "messageId". aliveDays, the end, send and
				// publish times and the English fields are not written.
				jobj.addProperty("messageId", po.getMessageId());
				jobj.addProperty("groupId", po.getGroupId());
				jobj.addProperty("groupName", po.getGroupName());
				jobj.addProperty("url", po.getUrl());
				jobj.addProperty("receiveTime", po.getReceiveTime());
				jobj.addProperty("isRead", po.isRead());
				jobj.addProperty("orgCode", po.getOrgCode());
				// Extras text is parsed back into JSON so it nests as an object, not a string; it
				// must be valid JSON text. Missing extras are written as null.
				jobj.add("extras", po.getExtras() == null ? null : jp.parse(po.getExtras()));
				jsonArray.add(jobj);
			}
		}
		
		root.add("result", jsonArray);
		
		return gson.toJson(root);		
	}
}
