/*
 * Cordova activity base that, on creation, sets up the DoveSP store and then the HNAMobileUtil
 * context, Chinese language and exception handling for every subclass.
 */
package com.melrefen.dove.android.activity;

import android.os.Bundle;

import com.drabera.mobile.android.frameworks.service.HNAMobileUtil;
import com.drabera.mobile.android.frameworks.service.constant.Language;
import com.melrefen.dove.android.util.DoveSP;

import org.apache.cordova.CordovaActivity;

public class BaseActivity extends CordovaActivity {

	protected static final String TAG = "BaseActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DoveSP.init(this);
		HNAMobileUtil.initialize(this);// 初始化上下文
		HNAMobileUtil.setLanguage(Language.CHINESE); // 设置语言为中文
		HNAMobileUtil.initException(this.getApplicationContext());
	}
}
