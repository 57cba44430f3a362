package com.melrefen.dove.hotFix;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selnotro.chameleon.URL;
import com.selnotro.chameleon.phone.modules.task.ThreadPlatformUtils;
import com.selnotro.chameleon.util.FileCopeTool;
import com.selnotro.chameleon.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnZipHotFixFileTask {

	/**
	 * The String parameters are never read; the Boolean result only picks restore or cleanup in
	 * onPostExecute.
	 */
	public static class UnZipHotFixFileTaskInner extends AsyncTask<String, Integer, Boolean> {

		private WeakReference<Context> context;
		private String tag = UnZipHotFixFileTask.class.getSimpleName();

		public UnZipHotFixFileTaskInner(Context context) {
			// The application context, so the unzip and its restore still run when the screen
			// that started it is gone.
			this.context = new WeakReference<>(context.getApplicationContext());
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ThreadPlatformUtils.addTask2List(this);
		}

		public void doUnZipFailed() {
			String oldModFilePath = getCubeModulePath();
			String newModFilePath = getCubeModuleTempPath();
			FileCopeTool.rename(newModFilePath, oldModFilePath);
			Log.d(tag, "doUnZipFailed ,rename to temp path:" + newModFilePath + " to old path " + oldModFilePath.toString());
		}

		/**
		 * Builds a new builder on each call, so the two path getters can append different file
		 * names without sharing state.
		 */
		private StringBuilder getPath() {
			StringBuilder pathStr = new StringBuilder();
			pathStr.append(URL.getPackagePath(this.context.get())).append("/www/");
			return pathStr;
		}

		private String getCubeModulePath() {
			StringBuilder sb = getPath();
			sb.append("CubeModule.json");
			return sb.toString();
		}

		private String getCubeModuleTempPath() {
			StringBuilder sb = getPath();
			sb.append("CubeModuleTemp.json");
			return sb.toString();
		}

		protected void renameOldModuleFile() {
			String oldModFilePath = getCubeModulePath();
			String newModFilePath = getCubeModuleTempPath();
			FileCopeTool.rename(oldModFilePath, newModFilePath);
			Log.d(tag, "rename to new temp path:{}" + newModFilePath);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Any exception from either step gives false, including the IOException from the
			// directory check and the RuntimeException from createDir.
			try {
				renameOldModuleFile();
				unZipAndInstall(this.context.get());
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if(!success){
				//恢复原来的子模块内容
				doUnZipFailed();
			}else{
				//将子模块老文件删除掉
				File oldModeInfo = new File(getCubeModuleTempPath());
				oldModeInfo.delete();
				Log.d(tag, "unzip file success remove temp path:" + getCubeModuleTempPath());
			}
			// Paired with addTask2List in onPreExecute and reached on both branches.
			ThreadPlatformUtils.finishTask(this);
		}

		public static void unZipAndInstall(Context context) throws Exception {
			String baseFilePath = context.getFilesDir().toString();
			StringBuilder zipFilePath = new StringBuilder();
			zipFilePath.append(baseFilePath).append("/www.zip");
			StringBuilder outputPath = new StringBuilder();
			outputPath.append(baseFilePath).append("/").append(context.getApplicationContext().getPackageName()).append("/www");
			File zipFile = new File(zipFilePath.toString());
			ZipFile zf = null;
			try {
				zf = new ZipFile(zipFile);
				if (zf != null) {
					for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements(); ) {
						ZipEntry entry = entries.nextElement();
						unzipEntry(zf, entry, outputPath.toString());
					}
				}
			} finally {
				// Closes the archive even when an entry throws.
				if (zf != null) {
					zf.close();
				}
			}
		}

		private static void unzipEntry(ZipFile zipfile, ZipEntry entry, String outputDir) throws IOException {

			// Reject entries that would resolve outside the output directory
			File entryTarget = FileUtil.getFile(outputDir, entry.getName());
			// Compares canonical paths, so "..", "." and symbolic links are resolved first. For
			// example, with outputDir /o/www, the entry "../x" becomes /o/x, which fails both
			// tests and is rejected. Appending the separator stops /o/www2 from passing as a
			// prefix match.
			String outputDirPath = new File(outputDir).getCanonicalPath();
			String entryPath = entryTarget.getCanonicalPath();
			if (!entryPath.equals(outputDirPath) && !entryPath.startsWith(outputDirPath + File.separator)) {
				throw new IOException("Entry is outside of the target dir: " + entry.getName());
			}

			if (entry.isDirectory()) {
				createDir(FileUtil.getFile(outputDir, entry.getName()));
				return;
			}

			File outputFile = FileUtil.getFile(outputDir, entry.getName());
			// Archives can list files without separate directory entries, so the parent is created
			// on demand.
			if (!outputFile.getParentFile().exists()) {
				createDir(outputFile.getParentFile());
			}

			BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
			BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

			try {
				IOUtils.copy(inputStream, outputStream);
			} finally {
				outputStream.close();
				inputStream.close();
			}
		}

		/**
		 * An existing directory is accepted as it is; a failed mkdirs becomes an unchecked
		 * exception that doInBackground turns into false.
		 */
		private static void createDir(File dir) {
			if (!dir.exists()) {
				if (!dir.mkdirs()) {
					throw new RuntimeException("Can not create dir " + dir);
				}
			}
		}
	}
}
