/*
 * Sends info and error messages to the Android log under one HNADictionary tag, so all framework
 * output can be filtered together.
 */
package com.drabera.mobile.android.frameworks.service.util;

import android.util.Log;

import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;

/**
 * 框架日志, 标识为HNADictionary.TAG
 */
public class MyLog {

	public static void i(String msg) {
		Log.i(HNADictionary.TAG, msg);
	}

	public static void e(String msg) {
		Log.e(HNADictionary.TAG, msg);
	}
}
