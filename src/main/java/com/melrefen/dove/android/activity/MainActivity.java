/*
 * Main Cordova screen: after base setup and Cordova init it starts the MQTT push service with the
 * configured host and port. It then opens the notification page an intent asks for, or otherwise
 * the start URL. New intents that reach the running activity go through the same check.
 */
package com.melrefen.dove.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.evdalix.android.control.service.MQTTUtil;
import com.melrefen.dove.android.Constants;
import com.melrefen.dove.android.receiver.DovePushMessageService;
import com.melrefen.dove.android.util.DoveSP;

import org.apache.cordova.Config;

public class MainActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init();
		// 启动推送服务
		MQTTUtil.startService(this, Constants.PUSH_HOST, Constants.PUSH_PORT, DovePushMessageService.class);

		if (!checkGoToNotificationPage(getIntent()))
			loadUrl(Config.getStartUrl());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The result is ignored; a false flag leaves the current page unless no account is logged
		// in.
		checkGoToNotificationPage(intent);
	}
	
	 @Override
	    public boolean onTouchEvent(MotionEvent event) {
	    	return super.onTouchEvent(event);
	    }
	 
	 @Override
	    protected void onResume() {
	    	super.onResume();
	    }

	/**
	 * Returns the intent's goToNotificationPage flag, which is false when the extra is missing or
	 * the intent is null. When the flag is set and an account is logged in, it loads the message
	 * list, filtered by the extend extra as group ID when that is present. With no logged-in
	 * account it loads the start URL whatever the flag says.
	 */
	private boolean checkGoToNotificationPage(Intent intent) {
		boolean goToNotificationPage = false;
		if (intent != null) {
			goToNotificationPage = intent.getBooleanExtra("goToNotificationPage", false);
			intent.getStringExtra("notificationContent");
			
			// 当消息存在extend时,跳转到groupID的消息列表
			String groupId = intent.getStringExtra("extend");
			
			if (DoveSP.getInstance().get(DoveSP.KEY_LOGINED_ACCOUNT) == null) {
				loadUrl(Config.getStartUrl());
				return goToNotificationPage;
			} 
			
			if (goToNotificationPage) {
				// 未读消息跳转
				String loadUrl = null;
				if (groupId != null) {
					// For example, groupId "12" loads the start URL plus
					// "#com.melrefen.message/allMessage?groupId=12".
					loadUrl = Config.getStartUrl() + "#com.melrefen.message/allMessage?groupId=" + groupId;
				} else {
					loadUrl = Config.getStartUrl() + "#com.melrefen.message/allMessage";
				}
				loadUrl(loadUrl);
			}
		}
		return goToNotificationPage;
	}

}
