package com.drabera.mobile.android.frameworks.service.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	// 存放配置文件
	public static void setPerferences(Activity activity, String identification, String key, Object values) {
		SharedPreferences.Editor editor = getSp(activity, identification).edit();	
		editor.remove(key);
		if (values instanceof String)
			editor.putString(key, (String) values);
		else if (values instanceof Boolean)
			editor.putBoolean(key, (Boolean) values);
		else if (values instanceof Integer)
			editor.putInt(key, (Integer) values);
		else if (values instanceof Float)
			editor.putFloat(key, (Float) values);
		else if (values instanceof Long) {
			editor.putLong(key, (Long) values);
		}
		editor.commit();
	}

	// 读取配置文件
	public static Object getPerferences(Context activity, String identification, String key, Object values) {
		SharedPreferences preferences = getSp(activity, identification);
		if (values instanceof String)
			return preferences.getString(key, (String) values);
		else if (values instanceof Boolean)
			return preferences.getBoolean(key, (Boolean) values);
		else if (values instanceof Integer)
			return preferences.getInt(key, (Integer) values);
		else if (values instanceof Float)
			return preferences.getFloat(key, (Float) values);
		else if (values instanceof Long) {
			return preferences.getLong(key, (Long) values);
		}
		return null;
	}

	public static void deletePerfences(Context activity, String identification, String key) {
		SharedPreferences sp= getSp(activity, identification);
		if (sp.contains(key)) {
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(key);
			editor.commit();
		}
	}

	// 返回配置文件
	public static SharedPreferences getSp(Context activity, String identification) {
		return activity.getSharedPreferences(identification, 0);
	}

}
