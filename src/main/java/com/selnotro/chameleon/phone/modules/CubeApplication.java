/*
 * Checks the installed web package through its version JSON file and gives the app version name.
 * The context sits in a static field set by the constructor, so getmContext and the instance
 * methods work only after an instance has been created.
 */
package com.selnotro.chameleon.phone.modules;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selnotro.chameleon.URL;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

/**
 * 模块管理: 已安装web包的版本记录在 files/<包名>/www/CubeModule.json ({"build":N,"version":".."})
 */
public class CubeApplication {

	private static Context mContext;

	public CubeApplication(Context context) {
		// Keeps the application context rather than any Activity passed in.
		mContext = context.getApplicationContext();
	}

	public static Context getmContext() {
		return mContext;
	}

	/**
	 * 已安装的web包(identifier 为空)的 build 不低于给定 build 时为 true
	 */
	public boolean isModuleInstalled(String identifier, int build) {
		File file = new File(URL.getPackagePath(mContext) + "/www/CubeModule.json");
		if (!file.exists()) {
			return false;
		}
		try (Reader reader = new FileReader(file)) {
			JsonElement installed = JsonParser.parseReader(reader).getAsJsonObject().get("build");
			// For example, an installed build of 12 with a requested build of 10 gives true, and a
			// requested build of 13 gives false. A missing or non-numeric build gives false.
			return installed != null && installed.getAsInt() >= build;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 应用的版本名, 热修复检查时作为 appVersion 发送 */
	public String getVersionName() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
