/*
 * Builds a device identifier from up to two of three values: the serial number read through a
 * reflective system-property call, the telephony device ID, and the Wi-Fi MAC address with
 * separators stripped. The constructor computes it once into a static field that every later
 * instance shares, and getDeviceUuid returns that cached value.
 */
package com.drabera.mobile.android.frameworks.service.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DeviceIDUtil {
	
	protected static String deviceId = null;
	
	/**
	 * Only the first instance in the process computes the ID; Context arguments passed to later
	 * instances are ignored.
	 */
	public DeviceIDUtil(Context context){
		if(deviceId == null){
			deviceId = getCombineUniqueDeviceId(context);
		}
	}
	
	public String getDeviceUuid(){
		return deviceId;
	}
	
	/**
	 * Sources are tried in the order serial, IMEI, MAC, and empty ones are skipped; only the first
	 * two non-empty values are joined. Example: serial "ABC1", no IMEI and MAC "aabbccddeeff" give
	 * "abc1_aabbccddeeff"; with nothing available the result is "".
	 */
	public static String getCombineUniqueDeviceId(Context context){
		String mSeriaNumber = getSerialNumber();
		String mIMEICode = getIMEICode(context);
		String mWifiMac = getLocalMacAddress(context);
 
		ArrayList<String> codeList = new ArrayList<String>();
		if(!TextUtils.isEmpty(mSeriaNumber))
			codeList.add(mSeriaNumber);
		if(!TextUtils.isEmpty(mIMEICode))
			codeList.add(mIMEICode);
		if(!TextUtils.isEmpty(mWifiMac))
			codeList.add(mWifiMac);
		
		int mSize = codeList.size();
		StringBuilder sb = new StringBuilder(); 
		if(mSize == 1){
			sb.append(codeList.get(0));
		}else if(mSize >= 2){
			sb.append(codeList.get(0)).append("_").append(codeList.get(1));
		}
		return  sb.toString().toLowerCase();
	}
	
	
	public static String getIMEICode(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService( Context.TELEPHONY_SERVICE );
		String mIMEICode = telephonyManager.getDeviceId();
		// Rejects empty values and the two all-zero strings compared here.
		if(!TextUtils.isEmpty( mIMEICode ) && !mIMEICode.equals( "0000000000000" ) && !mIMEICode.equals( "000000000000000" )  ){
			return telephonyManager.getDeviceId();
		}
		return "";
	}
	
	public static String getSerialNumber() {
		String serial = null;

		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			// Any failure of the reflective lookup leaves serial null, which the combining method
			// treats as absent.
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serial;
	}
	
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mMacAddr = info.getMacAddress();
		if(!TextUtils.isEmpty( mMacAddr )){
			StringBuilder sb = new StringBuilder();
			// Keeps only letters and digits, so "AA:BB:CC:DD:EE:FF" ends up as "aabbccddeeff" once
			// lowercased.
			for(int i=0;i<mMacAddr.length();i++){
				char ch = mMacAddr.charAt( i );			
				if( Character.isLetter( ch ) || Character.isDigit( ch ) )
					sb.append( ch );
				
			}
			
			return sb.toString().replace(":", "").replace("-", "").toLowerCase();
		}else{
			return "";
		}
	}
}
