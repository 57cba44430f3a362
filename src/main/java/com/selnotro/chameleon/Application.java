/*
 * On start, stores the default preferences in a static field, creates the CubeApplication and
 * points both login URLs at the installed web package's index page. It also owns the stack of open
 * activities, which BaseActivity pushes onto when each activity is created.
 */
package com.selnotro.chameleon;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drabera.mobile.android.frameworks.service.application.HNAApplication;
import com.selnotro.chameleon.phone.modules.CubeApplication;

import java.util.Stack;

/**
 * 应用入口: 保存首选项、模块管理(CubeApplication)和打开的Activity栈
 */
public class Application extends HNAApplication {

	/**
	 * Static so it can be read without an Application reference; it is null until onCreate runs.
	 */
	public static SharedPreferences sharePref;
	private final ActivityManager activityManager = new ActivityManager();
	private CubeApplication cubeApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		sharePref = PreferenceManager.getDefaultSharedPreferences(this);
		cubeApplication = new CubeApplication(this);
		// 登录页即已安装的web包的首页
		URL.PHONE_LOGIN_URL = URL.PAD_LOGIN_URL = "file://" + URL.getPackagePath(this) + "/www/index.html";
	}

	public ActivityManager getActivityManager() {
		return activityManager;
	}

	public CubeApplication getCubeApplication() {
		return cubeApplication;
	}

	/** 打开的Activity栈: BaseActivity创建时入栈 */
	public static class ActivityManager {
		private final Stack<Activity> activities = new Stack<Activity>();

		public void pushActivity(Activity activity) {
			activities.push(activity);
		}

		public void popActivity(Activity activity) {
			// Uses remove rather than pop, so an activity is taken out wherever it sits. An
			// activity that is not in the stack leaves it unchanged.
			activities.remove(activity);
		}
	}
}
