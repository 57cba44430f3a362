/*
 * Extracts each entry of a zip archive under an output folder, creating folders as needed, and
 * reports any I/O failure as false instead of throwing.
 */
package com.selnotro.chameleon.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

	/** 把 zipPath 解压到 outputDir, 失败时返回 false */
	public static boolean unZipFile(String zipPath, String outputDir) {
		try (ZipFile zip = new ZipFile(zipPath)) {
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
				ZipEntry entry = entries.nextElement();
				File file = new File(outputDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// An entry can come without a directory entry before it, so the parent folders of
				// each file are made first.
				file.getParentFile().mkdirs();
				// Each entry gets its own pair of streams, closed before the next entry starts; an
				// existing file at that path is overwritten.
				try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
					IOUtils.copy(in, out);
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
