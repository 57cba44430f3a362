/*
 * Downloads one URL into a file on a background thread while the UI thread shows an optional
 * progress dialog and may keep the screen on. onPreExecute sets up the dialog, doInBackground
 * streams the body and publishes percentages, and onPostExecute tears down and calls doPostExecute
 * with the path or doHttpFail with the stored exception. Subclasses override those hooks, and
 * doPreExecuteWithoutDialog when no dialog is used; all options must be set before execute.
 */
package com.selnotro.chameleon.phone.modules.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import com.selnotro.chameleon.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 下载文件. execute(地址, 文件名, 存储位置("PRIVATE" = 应用的 files 目录, 其他为外部存储), 子目录),
 * 成功时 doPostExecute(文件路径), 失败时 doHttpFail(异常)
 */
public class DownloadFileAsyncTask extends AsyncTask<String, Integer, String> {

	protected Context context;
	private boolean showProgressDialog = true;
	private boolean needProgressDialog = true;
	/**
	 * Off by default; keepScreenOn does anything only when this is true and the context is an
	 * Activity.
	 */
	private boolean lockScreen;
	private ProgressDialog dialog;
	/**
	 * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it.
	 */
	private Exception error;

	public DownloadFileAsyncTask(Context context) {
		this.context = context;
	}

	/** 进度框显示百分比(否则为转圈) */
	public void setShowProgressDialog(boolean showProgressDialog) {
		this.showProgressDialog = showProgressDialog;
	}

	public void setNeedProgressDialog(boolean needProgressDialog) {
		this.needProgressDialog = needProgressDialog;
	}

	/** 下载期间保持屏幕常亮 */
	public void setLockScreen(boolean lockScreen) {
		this.lockScreen = lockScreen;
	}

	@Override
	protected void onPreExecute() {
		keepScreenOn(true);
		if (needProgressDialog) {
			dialog = new ProgressDialog(context);
			// The horizontal style shows 0–100 from onProgressUpdate; the spinner ignores
			// progress.
			dialog.setProgressStyle(showProgressDialog ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the user cannot dismiss it before onPostExecute.
			dialog.setCancelable(false);
			dialog.show();
		} else {
			doPreExecuteWithoutDialog();
		}
	}

	public void doPreExecuteWithoutDialog() {
	}

	@Override
	protected String doInBackground(String... params) {
		// All four params are required: url, file name, storage and subdirectory. PRIVATE picks
		// the app's files directory, and any other value picks external storage.
		File dir = new File("PRIVATE".equals(params[2]) ? context.getFilesDir() : Environment.getExternalStorageDirectory(), params[3]);
		File file = new File(dir, params[1]);
		try {
			HttpURLConnection connection = HttpUtil.openHttpURLConnection(params[0]);
			// Only 200 is accepted; any other status becomes an IOException handled below.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " " + params[0]);
			}
			// Directories are created only after a 200 response.
			dir.mkdirs();
			// getContentLength is -1 when the length is unknown, and then no progress is
			// published.
			long total = connection.getContentLength(), done = 0;
			byte[] buffer = new byte[8192];
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
					done += n;
					if (total > 0) {
						// For example, 3000 of 12000 bytes gives 25. Computing in long keeps done
						// * 100 from overflowing on large files.
						publishProgress((int) (done * 100 / total));
					}
				}
			}
			// A non-null path marks success; null marks failure, with error set.
			return file.getPath();
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (dialog != null) {
			dialog.setProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(String path) {
		// Runs after doInBackground whether it succeeded or failed, so the screen flag and dialog
		// are always cleared.
		keepScreenOn(false);
		if (dialog != null) {
			dialog.dismiss();
		}
		if (path != null) {
			doPostExecute(path);
		} else {
			doHttpFail(error);
		}
	}

	protected void doPostExecute(String path) {
		Log.d("DownloadFileAsyncTask", "downloaded " + path);
	}

	protected void doHttpFail(Exception e) {
		Log.e("DownloadFileAsyncTask", "download failed", e);
	}

	private void keepScreenOn(final boolean on) {
		if (lockScreen && context instanceof Activity) {
			final Activity activity = (Activity) context;
			// runOnUiThread runs the change at once when already on the UI thread, as it is for
			// both callers here.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (on) {
						activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					} else {
						activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				}
			});
		}
	}
}
