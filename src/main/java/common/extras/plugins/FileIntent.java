/*
 * Builds VIEW intents that ask another app to open a local file, one public method per document
 * type, each passing its MIME type to a shared builder.
 */
package common.extras.plugins;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 按文档类型生成打开文件的 VIEW Intent
 */
public class FileIntent {

	public static Intent getPdfFileIntent(String filePath) {
		return getFileIntent(filePath, "application/pdf");
	}

	public static Intent getChmFileIntent(String filePath) {
		return getFileIntent(filePath, "application/x-chm");
	}

	public static Intent getHtmlFileIntent(String filePath) {
		return getFileIntent(filePath, "text/html");
	}

	public static Intent getWordFileIntent(String filePath) {
		return getFileIntent(filePath, "application/msword");
	}

	public static Intent getExcelFileIntent(String filePath) {
		return getFileIntent(filePath, "application/vnd.ms-excel");
	}

	public static Intent getPptFileIntent(String filePath) {
		return getFileIntent(filePath, "application/vnd.ms-powerpoint");
	}

	private static Intent getFileIntent(String filePath, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The data is a file URI made from the path as given; the code does not check that the
		// file exists.
		intent.setDataAndType(Uri.fromFile(new File(filePath)), type);
		return intent;
	}
}
