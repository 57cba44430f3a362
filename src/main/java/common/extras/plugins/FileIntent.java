package common.extras.plugins;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 按文档类型生成打开文件的 VIEW Intent
 */
public class FileIntent {

	public static Intent getPdfFileIntent(String param) {
		return getFileIntent(param, "application/pdf");
	}

	public static Intent getChmFileIntent(String param) {
		return getFileIntent(param, "application/x-chm");
	}

	public static Intent getHtmlFileIntent(String param) {
		return getFileIntent(param, "text/html");
	}

	public static Intent getWordFileIntent(String param) {
		return getFileIntent(param, "application/msword");
	}

	public static Intent getExcelFileIntent(String param) {
		return getFileIntent(param, "application/vnd.ms-excel");
	}

	public static Intent getPptFileIntent(String param) {
		return getFileIntent(param, "application/vnd.ms-powerpoint");
	}

	private static Intent getFileIntent(String param, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(param)), type);
		return intent;
	}
}
