/*
 * Downloads an APK on a worker thread while a progress dialog shows, then hands the file to the
 * system installer. showDownloadDialog creates the dialog and starts the thread. The thread
 * reports back through mHandler with DOWN_MAX (length), DOWN_UPDATE (bytes so far, in count),
 * DOWN_OVER or DOWN_FAIL, and the handler updates the dialog or installs on the thread that built
 * this object. The dialog's button sets isStop, which the read loop checks.
 */
package com.drabera.mobile.android.frameworks.service.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.drabera.mobile.android.frameworks.service.widget.MyDialog;
import com.drabera.mobile.android.frameworks.service.widget.MyProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateManager {
	
	private MyProgressDialog mProgressDialog;
	private static final int DOWN_UPDATE = 1;
	// 下载安成功
	private static final int DOWN_OVER = 2;
	// 失败
	private static final int DOWN_FAIL = 3;
	// 文件最大值
	private static final int DOWN_MAX= 4;
	private String fileName;
	private String filePath;
	private String fileUrl;
	private int count;
	private long mLength;
	private Activity _activity;
	private Thread thread; 
	private boolean isStop = false;
	public UpdateManager(Activity activity, String url){
		this._activity = activity;
		this.fileUrl = url;
		this.filePath = HNAUtil.getPackagePath(activity);
		if(!HNAUtil.isEmpty(url)){
			// The file is named after the last URL segment, so ".../app/x.apk" is saved as
			// filePath + "/x.apk"; an empty URL leaves fileName null.
			this.fileName = this.filePath + "/" + url.substring(url.lastIndexOf("/")+1);
		}
	}
	
	
	/**
	 * Created with no Looper argument, so this object must be built on a thread with a Looper,
	 * normally the UI thread; DOWN_UPDATE and DOWN_MAX need showDownloadDialog to have set
	 * mProgressDialog first.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgressDialog.setProgress( count);
				break;
			case DOWN_OVER:
				installApk();
				break;
			case DOWN_FAIL:
				String errormsg = (String)msg.obj;
				new MyDialog(_activity, "错误提示", errormsg);
				break;
			case DOWN_MAX:
				mProgressDialog.setMax(  (int)mLength );
				break;
			default:
				break;
			}
		};
	};
	

	/**
	 * 为进度条设置监听
	 * 
	 * @param title
	 */
	public void showDownloadDialog(String title) {
		mProgressDialog = new MyProgressDialog(_activity, title, null,
				0, "yes", true, true) {

			@Override
			public void setButtonOnClikListener() {
				// Stops the download after its current chunk and closes the activity; no install
				// follows because DOWN_OVER is never sent.
				isStop = true;
				_activity.finish();
				System.gc();
			}
		};
		
		mProgressDialog.show();
		thread = new Thread(runnable);
		thread.start();

	}
	
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

			try {
				
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(fileUrl);

				// 执行
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// 得到服务发来的数据
				HttpEntity httpEntity = httpResponse.getEntity();
				// 得到文件长度
				mLength = httpEntity.getContentLength();
				// Sent before reading so the bar's maximum is set before progress updates arrive.
				mHandler.sendEmptyMessage(DOWN_MAX);
				// 拿到一个输入流
				InputStream is = httpEntity.getContent();
				// 创建文件
				File file = new File(filePath);
                if(!file.exists()) {
                	file.mkdir();
                }
                File apkFile = new File(fileName);
                // Any older copy is removed so the stream writes a fresh file.
                if(apkFile.isFile() && apkFile.exists()){  
                	apkFile.delete();  
                }
                  
                FileOutputStream fos = new FileOutputStream(apkFile);
                
				count = 0;// 记录进度
				byte[] buf = new byte[1024]; // 创建一个存储文件的数组
				while (true) {
					// 从输入流中读取数据
					int numread = is.read(buf); // numread: 返回的是流的大小
					// 累计
					count += numread;// 进度
					// A progress message is posted after every read of up to 1024 bytes; a read
					// returning zero or less ends the loop and triggers the install.
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// 如果下载完成
					if (numread <= 0) {
						// 通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;// 到末尾了，停止读取
					}

					fos.write(buf, 0, numread);
					if(isStop){	
						break;
					}
				} // while

				fos.close();
				is.close();
				
			} catch (MalformedURLException e) {

				// MalformedURLException is caught before its IOException parent, so each gets its
				// own message text.
				Message msg = mHandler.obtainMessage(DOWN_FAIL);
				msg.obj = "下载地址出错";
				msg.sendToTarget();

			} catch (IOException e) {
				Message msg = mHandler.obtainMessage(DOWN_FAIL);
				msg.obj = "主机名不识别";
				msg.sendToTarget();

			}
		}

	};
	
	/**
	 * 安装程序
	 */
	private void installApk() {
		File apkfile = new File(fileName);
		if(apkfile.exists()){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The file URI and the package-archive MIME type let the system installer open the
			// download; the activity is then finished.
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			_activity.startActivity(intent);
		    _activity.finish();
		    System.gc();
		}
		
	}

}
