/*
 * Builds a device identifier from up to two of the serial number, IMEI and Wi-Fi MAC address, and
 * starts a given Service with MQTT host and port extras. The identifier is computed by the first
 * constructor call and kept in a static field shared by all instances, so later instances reuse it
 * whatever context they get.
 */
package com.evdalix.android.control.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class MQTTUtil {

	/**
	 * Stays null until the first MQTTUtil is constructed, and is never recomputed after that.
	 */
	protected static String deviceId=null;
	
	public MQTTUtil(Context context){
		if(deviceId == null){
			deviceId = getCombineUniqueDeviceId(context);
		}
	}
	
	public String getDeviceUuid(){
		return deviceId;
	}
	
	/**
	 * 获取组合唯一号
	 * 按序列号、IMEI、MAC地址的顺序取前两个可用值，以"_"连接，
	 * 去掉":"和"-"并转为小写
	 * 
	 * @param context
	 * @return 组合唯一号
	 */
	public static String getCombineUniqueDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		StringBuffer sb = new StringBuffer();
		// Counts the accepted values; once it reaches 2 the method returns at once, so at most two
		// parts are joined. Example: with serial and IMEI both present the result is serial_imei,
		// and the MAC is never read into it.
		int no = 0;

		String strSeriaNumber = getSerialNumber();
		String strIMEI = tm.getDeviceId();
		String strWifiMac = getLocalMacAddress(context);

		if (!isEmpty(strSeriaNumber)) {
			sb.append(strSeriaNumber);
			no++;
		}

		if (!isEmpty(strIMEI) && !strIMEI.equals("0000000000000")) {
			no++;
			sb = getBuffer(sb, strIMEI);
			if (no >= 2) {
				return sb.toString().replace(":", "").replace("-", "").toLowerCase();
			}
		}

		if (!isEmpty(strWifiMac)) {
			no++;
			sb = getBuffer(sb, strWifiMac);
			if (no >= 2) {
				return sb.toString().replace(":", "").replace("-", "").toLowerCase();
			}
		}
		// Reached with fewer than two values, for example only a MAC, or with an empty string when
		// none was found.
		return sb.toString().replace(":", "").replace("-", "").toLowerCase();
	}

	private static StringBuffer getBuffer(StringBuffer sb, String str) {
		// The underscore only separates values, so the first value gets no leading separator.
		if (!isEmpty(sb.toString())) {
			sb.append("_" + str);
		} else {
			sb.append(str);
		}
		return sb;
	}

	/**
	 * 获取序列号
	 * 
	 * @return 序列号
	 */
	public static String getSerialNumber() {
		String serial = null;
		try {
			// SystemProperties is reached by reflection; any failure is printed and leaves null,
			// which the caller treats as absent.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serial;
	}

	/**
	 * 获取设备wifi的mac地址
	 * 
	 * @param context
	 * @return mac地址
	 */
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	// 判断是否为null或者是空字符串
	public static final boolean isEmpty(String str) {
		return str == null || str.equals("");
	}

	/**
	 * 启动Service
	 * @param context
	 * @param mqtt_host
	 * @param mqtt_port
	 * @param svcCls
	 */
	public static void startService(Context context, String mqtt_host, int mqtt_port,Class<? extends Service> svcCls){
		Intent i = new Intent(context, svcCls);
		i.setAction("HNAGroupPush.START");
		i.putExtra("MQTT_HOST", mqtt_host);
		i.putExtra("MQTT_PORT_NUM", mqtt_port);
		context.startService(i);
	}
}
