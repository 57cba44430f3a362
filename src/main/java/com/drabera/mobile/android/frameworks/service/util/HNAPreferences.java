/*
 * Defines preference name and key strings in PRE_/KEY_ pairs for first launch, app version,
 * registration result and language, each prefixed by the package name held in the shared
 * dictionary.
 */
package com.drabera.mobile.android.frameworks.service.util;

import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;

public class HNAPreferences {
	/**
	 * Read once when the class initializes, so every constant below captures the dictionary value
	 * of that moment.
	 */
	private static String PACKAGE_NAME = HNADictionary.getInstance().PACKAGE_NAME;
	
	/**
	 * 第一次使用
	 */
	public static final String PRE_FIRST_SYSTEM = PACKAGE_NAME + "PRE_FIRST_SYSTEM";
	public static final String KEY_FIRST_SYSTEM = PACKAGE_NAME + "KEY_FIRST_SYSTEM";
	
	/**
	 * 应用版本
	 */
	public static final String PRE_APP_VERSION = PACKAGE_NAME + "PRE_APP_VERSION";
	public static final String KEY_APP_VERSION = PACKAGE_NAME + "KEY_APP_VERSION";
	
	/**
	 * 是否注册成功
	 */
	public static final String PRE_REGISTER_RESULT = PACKAGE_NAME + "PRE_REGISTER_RESULT";
	public static final String KEY_REGISTER_RESULT = PACKAGE_NAME + "KEY_REGISTER_RESULT";
	/**
	 * 中英文版本
	 */
	public static final String PRE_LANGUAGE_TYPE = PACKAGE_NAME + "PRE_LANGUAGE_TYPE";
	public static final String KEY_LANGUAGE_TYPE = PACKAGE_NAME + "KEY_LANGUAGE_TYPE";
	
}
