/*
 * Deletes one path and returns false if it is missing or is a non-empty directory.
 */
package com.drabera.mobile.android.frameworks.service.util;

import java.io.File;

public class FileUtil {

	/** 删除文件 */
	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
