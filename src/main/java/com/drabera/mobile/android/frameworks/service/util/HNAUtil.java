/*
 * Static helpers with no shared state: string checks, substring-based XML extraction and escaping,
 * asset reading, package and device information, the newest bound user from the local database,
 * and free storage sizes. Each call reads fresh from the Context or the system, and nothing is
 * cached.
 */
package com.drabera.mobile.android.frameworks.service.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.drabera.mobile.android.frameworks.service.bean.Person;
import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 框架公用方法
 */
public class HNAUtil {

	/**
	 * Only null or zero length counts as empty; text of spaces does not.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Copies the set into a new list in its iteration order, so later changes to one do not affect
	 * the other.
	 */
	public static <T> List<T> set2List(Set<T> set) {
		return new ArrayList<T>(set);
	}

	/** 取<label>与</label>之间的内容, 没有时返回"" */
	public static String getXmlValueByLabel(String xml, String label) {
		return getXmlValueByLabel(xml, label, label);
	}

	/** 取<startLabel>与</endLabel>之间的内容(开始标签可带属性), 没有时返回"" */
	public static String getXmlValueByLabel(String xml, String startLabel, String endLabel) {
		if (isEmpty(xml)) {
			return "";
		}
		// A plain substring search: the opening tag is matched literally as <startLabel>, the
		// first occurrence wins, and nesting of the same label is not tracked.
		int start = xml.indexOf("<" + startLabel + ">");
		// The end tag is searched only from the start position onward, so an earlier stray end tag
		// is ignored.
		int end = start < 0 ? -1 : xml.indexOf("</" + endLabel + ">", start);
		// For example, xml "<a><b>1</b></a>" with label b gives start 3 and end 7, so substring(6,
		// 7) returns "1".
		return end < 0 ? "" : xml.substring(start + startLabel.length() + 2, end);
	}

	/** 转义后的XML还原 */
	public static String formatHtml2Xml(String html) {
		// &amp; is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<".
		return html.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	/** XML转义, 以便作为文本传输 */
	public static String formatXml2Html(String xml) {
		// & is escaped first, so the & introduced by &lt; and &gt; is not escaped twice.
		return xml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** 读取assets下的文本文件, 失败时返回HNADictionary.FILE_ERROR */
	public static String getFromAssets(String fileName, Context context) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// A missing asset or any read error goes to the catch below.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return HNADictionary.FILE_ERROR;
		}
	}

	/** 应用版本名 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isInstall(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 应用私有目录下以包名命名的目录 */
	public static String getPackagePath(Context context) {
		return context.getFilesDir() + "/" + context.getPackageName();
	}

	/** 最近绑定的用户, 没有时返回null */
	public static Person getPerson(Context context) {
		// Each call opens a new helper and database, and the finally block closes both after the
		// cursor.
		SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
		// Ordering by _id descending with a limit of 1 picks the row inserted last.
		Cursor cursor = db.query("person", new String[] { "userName" }, null, null, null, null, "_id desc", "1");
		try {
			return cursor.moveToFirst() ? new Person(cursor.getString(0)) : null;
		} finally {
			cursor.close();
			db.close();
		}
	}

	/** 设备类型: [0]名称, [1]编号; 大屏为Pad */
	public static String[] getDevcieName(Context context) {
		// The mask keeps only the size bits. LARGE and XLARGE give index 1; SMALL, NORMAL and
		// UNDEFINED give 0.
		int i = (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
		// Both arrays are read with the same index, so they must stay parallel with at least two
		// entries.
		return new String[] { HNADictionary.DEVICE_TYPE[i], HNADictionary.DEVICE_TYPE_ID[i] };
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 当前网络类型(WIFI, MOBILE...), 无网络时为"" */
	public static String getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	/** SD卡剩余空间 */
	public static String getCardStorage() {
		// If external storage is not mounted, the result is "0MB" and StatFs is not queried.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? getFreeSize(Environment
				.getExternalStorageDirectory()) : "0MB";
	}

	/** 内部存储剩余空间 */
	public static String getROMStorage() {
		return getFreeSize(Environment.getDataDirectory());
	}

	private static String getFreeSize(File dir) {
		// Integer division rounds down, so 1572863 free bytes gives "1MB".
		return new StatFs(dir.getPath()).getAvailableBytes() / (1024 * 1024) + "MB";
	}
}
