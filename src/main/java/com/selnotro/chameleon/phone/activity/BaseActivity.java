/*
 * Registers every created activity in the application's activity stack. The cast needs this app's
 * Application class to be the running application; otherwise onCreate throws ClassCastException.
 */
package com.selnotro.chameleon.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.selnotro.chameleon.Application;

public class BaseActivity extends Activity {

	protected Handler handler;
	protected Application application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.application = (Application) getApplication();
		this.application.getActivityManager().pushActivity(this);
	}
}
