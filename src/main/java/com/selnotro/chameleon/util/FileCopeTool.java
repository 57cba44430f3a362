/*
 * File helpers: copy one asset to a path, rename a file, and delete a tree depth-first.
 */
package com.selnotro.chameleon.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopeTool {

	private final Context context;

	public FileCopeTool(Context context) {
		this.context = context;
	}

	/** 把 assets 中的文件复制到 target */
	public boolean CopyAssetsFile(String assetPath, String target) {
		File file = new File(target);
		// target must contain a parent directory component; otherwise getParentFile is null and
		// this line throws.
		file.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(file)) {
			IOUtils.copy(in, out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns only the renameTo result, which is false when the move fails, for example across
	 * file systems.
	 */
	public static boolean rename(String from, String to) {
		return new File(from).renameTo(new File(to));
	}

	/** 删除目录及其中的全部内容 */
	public static void deleteFolder(String path) {
		delete(new File(path));
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. listFiles
	 * returns null for a plain file, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
