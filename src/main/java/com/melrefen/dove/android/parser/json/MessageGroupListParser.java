/*
 * Parses the result array of a message-group response into MessageGroupPO entries holding ID and
 * name. It also writes a list back out as pretty-printed JSON that includes unread and total
 * message counts.
 */
package com.melrefen.dove.android.parser.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melrefen.dove.android.pojo.BasePO;
import com.melrefen.dove.android.pojo.MessageGroupPO;

import java.util.ArrayList;
import java.util.List;

public class MessageGroupListParser extends BaseParser<List<MessageGroupPO>> {

	@Override
	protected List<MessageGroupPO> parser2Object(JsonElement element) {
		List<MessageGroupPO> list= new ArrayList<MessageGroupPO>();
		// A missing or non-array result gives an empty list rather than null.
		if (element != null && element.isJsonArray() /* 是数组用JsonArray */) {

			JsonArray jArray = element.getAsJsonArray();
			for (int i = 0; i < jArray.size(); i++) {
				JsonElement je = jArray.get(i);
				MessageGroupPO po = new MessageGroupPO();
				// Only groupId and groupName are read, so this parser leaves the counts unset.
				po.setGroupId(BasePO.getStringFromJson(je, "groupId"));
				po.setGroupName(BasePO.getStringFromJson(je, "groupName"));
				list.add(po);
			}
			return list;
		}
		return list;
	}
	
	@Override
	public String object2Json(List<MessageGroupPO> obj){
		// serializeNulls keeps null fields in the output, for example "groupName": null, instead
		// of dropping them from the object.
		Gson gson = new GsonBuilder()
				.enableComplexMapKeySerialization()
				.serializeNulls()
				.setPrettyPrinting()
				.create();
		
		JsonObject root = new JsonObject();
		JsonArray jsonArray = new JsonArray();
		
		// A null list gives an empty result array.
		if (obj != null) {
			for (int i = 0; i < obj.size(); i++) {
				MessageGroupPO po = obj.get(i);
				JsonObject jobj = new JsonObject();
				jobj.addProperty("groupId", po.getGroupId());
				jobj.addProperty("groupName", po.getGroupName());
				jobj.addProperty("unReadCount", po.getUnReadMessageCount());
				jobj.addProperty("messageCount", po.getMessageCount());
				jsonArray.add(jobj);
			}
		}
		
		root.add("result", jsonArray);
		
		return gson.toJson(root);		
	}
}
