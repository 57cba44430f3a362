/*
 * Constants for the MQTT push connection and its feedback topics, plus a device id that is created
 * once and then reused. getDeviceID reads the id from a private preferences file, generates it
 * through MQTTUtil only when it is absent, and commits it before returning, so later calls and
 * getTopicID see the same value.
 */
package com.evdalix.android.control.service;

import android.content.Context;
import android.content.SharedPreferences;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;

/**
 * 推送连接的配置: MQTT参数、反馈主题及设备标识
 */
public class PushMessageConfiguration {

	// null: 不持久化,消息只保存在内存中
	public static final MqttClientPersistence MQTT_PERSISTENCE = null;

	public static final boolean MQTT_CLEAN_START = true;

	// MQTT心跳(秒)
	public static final short MQTT_KEEP_ALIVE = 60 * 15;

	public static final int[] MQTT_QUALITIES_OF_SERVICE = { 0 };

	public static final int MQTT_QUALITY_OF_SERVICE = 0;

	public static final boolean MQTT_RETAINED_PUBLISH = false;

	public static final int[] QOS_VALUES = { 0, 1, 2 };

	// 应用层保持连接的间隔(毫秒)
	public static final long KEEP_ALIVE_INTERVAL = 1000 * 60 * 28;

	// 重连间隔(毫秒)
	public static final long INITIAL_RETRY_INTERVAL = 1000 * 10;

	/**
	 * 30 minutes is 1800000 ms.
	 */
	public static final long MAXIMUM_RETRY_INTERVAL = 1000 * 60 * 30;

	// 反馈主题
	public static final String TOPIC_PUSH_MSG = "HNAGroupPush/pushmsg";

	public static final String TOPIC_PUSH_MDM = "HNAGroupPush/mdmcmd";

	// 反馈内容前缀
	public static final String KEY_PUSH_START = "PushStart_";

	public static final String KEY_MDM_START = "MdmStart_";

	public static final String KEY_PUSH_BACK = "PushBack_";

	/**
	 * 设备号(MQTTUtil的组合唯一号),保存在服务的配置中
	 */
	public static String getDeviceID(Context context) {
		// The file name is the package name plus PRE_DEVICE, so each installed app keeps its own
		// id.
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "PRE_DEVICE", Context.MODE_PRIVATE);
		String deviceID = sp.getString(PushMessageService.PREF_DEVICE_ID, null);
		if (deviceID == null) {
			deviceID = new MQTTUtil(context).getDeviceUuid();
			// commit writes synchronously, so the id is stored before it is returned.
			sp.edit().putString(PushMessageService.PREF_DEVICE_ID, deviceID).commit();
		}
		return deviceID;
	}

	/**
	 * 订阅主题号: 设备号(推送令牌为 设备号_包名)
	 */
	public static String getTopicID(Context context) {
		// The topic id is the same value as the device id.
		return getDeviceID(context);
	}
}
