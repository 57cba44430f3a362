/*
 * Reads and writes two launch-screen settings in a SharedPreferences the caller supplies: a
 * first-launch flag that defaults to true, and a stored version code that defaults to 0.
 */
package com.selnotro.chameleon.util;

import android.content.SharedPreferences;

/** 启动页的首选项: 是否首次启动, 上次解压web包时的应用版本号 */
public class Preferences {

	private static final String FIRST_TIME = "firsttime";
	private static final String VERSION_CODE = "versionCode";

	public static Boolean getFirsttime(SharedPreferences sp) {
		return sp.getBoolean(FIRST_TIME, true);
	}

	public static void saveFirsttime(boolean firstTime, SharedPreferences sp) {
		// commit writes at once and returns a success flag, which is ignored here.
		sp.edit().putBoolean(FIRST_TIME, firstTime).commit();
	}

	public static int getVersionCode(SharedPreferences sp) {
		return sp.getInt(VERSION_CODE, 0);
	}

	public static void saveVersionCode(int versionCode, SharedPreferences sp) {
		sp.edit().putInt(VERSION_CODE, versionCode).commit();
	}
}
