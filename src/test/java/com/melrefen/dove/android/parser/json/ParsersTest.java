/*
 * JUnit checks of the JSON parsers for messages, message groups and update answers. Each parser
 * turns a resultCode/resultMsg/result envelope into a DovePo whose result holds typed objects. The
 * list parsers' object2Json writes objects back, and Gson reads that output here. field() reaches
 * private fields of the parsed objects by reflection.
 */
package com.melrefen.dove.android.parser.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrefen.dove.android.pojo.DovePo;
import com.melrefen.dove.android.pojo.MessageGroupPO;
import com.melrefen.dove.android.pojo.MessagePO;
import com.melrefen.dove.hotFix.AppUpdateParser;
import com.melrefen.dove.hotFix.HotFixPO;
import com.melrefen.dove.hotFix.HotFixParser;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class ParsersTest {

	/**
	 * Only fields declared on the object's own class are found, not inherited ones. Checked
	 * exceptions pass straight to the test.
	 */
	static Object field(Object po, String name) throws Exception {
		Field f = po.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(po);
	}

	@Test
	public void messageListParsedAndWrittenBack() throws Exception {
		// The first message has aliveDays as the string "null" and only sendTime in its extras.
		// The second has a numeric aliveDays, an orgCode and other extras, so both defaults and
		// mapped values are covered.
		String json = "{\"resultCode\":\"0\",\"resultMsg\":\"ok\",\"result\":["
				+ "{\"id\":\"m1\",\"title\":\"T1\",\"content\":\"C1\",\"groupId\":\"g1\",\"aliveDays\":\"null\","
				+ "\"extras\":{\"sendTime\":\"2024-01-01\"}},"
				+ "{\"id\":\"m2\",\"title\":\"T2\",\"aliveDays\":\"7\",\"orgCode\":\"HQ\","
				+ "\"extras\":{\"endTime\":\"2024-02-01\",\"pubTime\":\"2024-01-02\"}}]}";
		DovePo<List<MessagePO>> po = new MessageListParser().parser(json);
		assertEquals("0", po.getResultCode());
		assertEquals("ok", po.getResultMsg());
		List<MessagePO> list = po.getResult();
		assertEquals(2, list.size());
		MessagePO first = list.get(0);
		assertEquals("m1", first.getMessageId());
		assertEquals("g1", first.getGroupId());
		// The string "null" is expected to parse to 0, and a missing endTime becomes an empty
		// string rather than null.
		assertEquals(0, field(first, "aliveDays"));
		assertEquals("", field(first, "endTime"));
		assertEquals("2024-01-01", field(first, "sendTime"));
		assertFalse(first.isRead());
		MessagePO second = list.get(1);
		assertEquals(7, field(second, "aliveDays"));
		assertEquals("2024-02-01", field(second, "endTime"));

		JsonObject back = JsonParser.parseString(new MessageListParser().object2Json(list)).getAsJsonObject();
		JsonObject m2 = back.getAsJsonArray("result").get(1).getAsJsonObject();
		// On write-back the id read from "id" appears under messageId, and endTime is nested
		// inside extras again.
		assertEquals("m2", m2.get("messageId").getAsString());
		assertEquals("HQ", m2.get("orgCode").getAsString());
		assertEquals("2024-02-01", m2.getAsJsonObject("extras").get("endTime").getAsString());
		// A message parsed with nothing but an id writes its extras as JSON null.
		List<MessagePO> bare = new MessageListParser().parser("{\"result\":[{\"id\":\"m3\"}]}").getResult();
		back = JsonParser.parseString(new MessageListParser().object2Json(bare)).getAsJsonObject();
		assertTrue(back.getAsJsonArray("result").get(0).getAsJsonObject().get("extras").isJsonNull());

		// A result that is an object rather than an array gives an empty list. A top-level array
		// gives no DovePo at all.
		assertEquals(0, new MessageListParser().parser("{\"result\":{}}").getResult().size());
		assertNull(new MessageListParser().parser("[]"));
	}

	@Test
	public void messageGroupsParsedAndWrittenBack() {
		String json = "{\"resultCode\":\"0\",\"result\":[{\"groupId\":\"1\",\"groupName\":\"VIP\"},{\"groupId\":\"2\"}]}";
		List<MessageGroupPO> groups = new MessageGroupListParser().parser(json).getResult();
		assertEquals("VIP", groups.get(0).getGroupName());
		// A missing groupName stays null after parsing and is written back as JSON null.
		assertNull(groups.get(1).getGroupName());
		groups.get(0).setUnReadMessageCount(3);
		JsonObject back = JsonParser.parseString(new MessageGroupListParser().object2Json(groups)).getAsJsonObject();
		JsonObject g1 = back.getAsJsonArray("result").get(0).getAsJsonObject();
		assertEquals("1", g1.get("groupId").getAsString());
		// An unread count set on the object is written under the key unReadCount.
		assertEquals(3, g1.get("unReadCount").getAsInt());
		assertEquals(true, back.getAsJsonArray("result").get(1).getAsJsonObject().get("groupName").isJsonNull());
	}

	@Test
	public void updateAnswersParsed() {
		// The build field maps to getBuildNumber. A reply with no result gives a null result, and
		// the app-update parser accepts a result holding only build and id.
		HotFixPO fix = new HotFixParser().parser("{\"result\":{\"build\":4,\"version\":\"1.0.4\",\"url\":\"http://h/p.zip\"}}").getResult();
		assertEquals(4, fix.getBuildNumber());
		assertEquals("1.0.4", fix.getVersion());
		assertEquals("http://h/p.zip", fix.getUrl());
		assertNull(new HotFixParser().parser("{}").getResult());
		assertNotNull(new AppUpdateParser().parser("{\"result\":{\"build\":2,\"id\":9}}").getResult());
	}
}
