/*
 * Wraps private SharedPreferences files named by an identification string, choosing the typed put
 * or get call from the runtime class of the value or default passed in. Each write commits
 * synchronously.
 */
package com.drabera.mobile.android.frameworks.service.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	// 存放配置文件
	public static void setPerferences(Activity activity, String identification, String key, Object value) {
		SharedPreferences.Editor editor = getSp(activity, identification).edit();	
		// Because the key is removed first, a value of an unsupported type, or null, simply
		// deletes the key when committed.
		editor.remove(key);
		if (value instanceof String)
			editor.putString(key, (String) value);
		else if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		}
		editor.commit();
	}

	// 读取配置文件
	public static Object getPerferences(Context context, String identification, String key, Object defValue) {
		SharedPreferences preferences = getSp(context, identification);
		// The default's class decides the getter: 5L reads a long and "x" reads a string; a
		// default of any other type, or null, returns null without reading.
		if (defValue instanceof String)
			return preferences.getString(key, (String) defValue);
		else if (defValue instanceof Boolean)
			return preferences.getBoolean(key, (Boolean) defValue);
		else if (defValue instanceof Integer)
			return preferences.getInt(key, (Integer) defValue);
		else if (defValue instanceof Float)
			return preferences.getFloat(key, (Float) defValue);
		else if (defValue instanceof Long) {
			return preferences.getLong(key, (Long) defValue);
		}
		return null;
	}

	public static void deletePerfences(Context context, String identification, String key) {
		SharedPreferences sp= getSp(context, identification);
		// Commits only when the key exists, so deleting an absent key writes nothing.
		if (sp.contains(key)) {
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(key);
			editor.commit();
		}
	}

	// 返回配置文件
	public static SharedPreferences getSp(Context context, String identification) {
		return context.getSharedPreferences(identification, Context.MODE_PRIVATE);
	}

}
