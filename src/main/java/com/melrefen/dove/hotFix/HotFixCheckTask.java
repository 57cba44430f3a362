/*
 * Checks a server for a hot-fix patch while the loading screen is up and, when one is needed,
 * downloads and unzips it. doInBackground queries the check URL, parses the reply with
 * HotFixParser, and asks LoadingActivity.checkRepairPackage about the server build number; only
 * when that check fails does it start the download and return true. onPostExecute shows the
 * loading layout on true or the progress bar on false. On the download path, the progress bar
 * appears after unzipping or after an HTTP failure. Activities are held through weak references.
 */
package com.melrefen.dove.hotFix;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.selnotro.chameleon.URL;
import com.selnotro.chameleon.phone.activity.LoadingActivity;
import com.selnotro.chameleon.phone.modules.task.DownloadFileAsyncTask;
import com.selnotro.chameleon.phone.modules.task.ThreadPlatformUtils;
import com.selnotro.chameleon.util.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public class HotFixCheckTask {
   public static class HotFixCheckTaskInner extends AsyncTask<String, Integer, Boolean> {
       private final String tag = "HotFixCheckTask";
       /**
        * Weak so that a pending task does not keep a finished activity alive; get() may return
        * null.
        */
       private WeakReference<Activity> activity;

       public HotFixCheckTaskInner(Activity context) {
           this.activity =  new WeakReference<Activity>(context);
       }

       protected void onPreExecute() {
           super.onPreExecute();
           // Registered here and removed in onPostExecute, so the two calls must stay paired.
           ThreadPlatformUtils.addTask2List(this);
       }

       @Override
       protected Boolean doInBackground(String... params) {
           BufferedReader reader = null;

           try {
               // The context must be a LoadingActivity; if the reference was cleared or the cast
               // fails, the exception is caught below and the task reports false.
               final LoadingActivity hotAc = (LoadingActivity) activity.get();
               hotAc.updateTip("检查更新文件");
               // The ts timestamp makes each request URL unique, so a cache cannot serve an old
               // answer.
               final String url = URL.checkHotFixUpdateUrl + "?appId=" + URL.appId
                       + "&appVersion=" + hotAc.getVersionName()
                       + "&ts=" + System.currentTimeMillis();
               HttpURLConnection httpUrlConnection = HttpUtil.openHttpURLConnection(url);

//                 设置连接超时时间
               httpUrlConnection.setConnectTimeout(15000 /* milliseconds */);
//                 设置读取流超时时间
               httpUrlConnection.setReadTimeout(15000 /* milliseconds */);
               try {

                   httpUrlConnection.connect();

                   if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                       return false;
                   }

                   InputStream in = httpUrlConnection.getInputStream();

                   reader = new BufferedReader(new InputStreamReader(in));
                   String line;
                   StringBuilder response = new StringBuilder();

                   // readLine drops line breaks, so the body is joined into one line; JSON parsing
                   // is unaffected.
                   while (null != (line = reader.readLine())) {
                       response.append(line);
                   }

                   String responseString = response.toString();

                   // An empty body or an empty JSON object means no patch is offered.
                   if (responseString.isEmpty() || responseString.equals("{}")) {
                       return false;
                   }

                   HotFixParser jsonParser = new HotFixParser();
                   HotFixPO result = jsonParser.parser(responseString).getResult();

                   if (result != null) {
//                       获取服务器最新的版本
                       int serverNumber = result.getBuildNumber();

                       // When checkRepairPackage accepts the server build number, nothing is
                       // downloaded. Otherwise the task returns true as soon as the download
                       // starts, before it finishes.
                       if (hotAc.checkRepairPackage(serverNumber)) {
                           return false;
                       } else {
                           downloadRepairZipfile(result.getUrl() + "?ts=" + System.currentTimeMillis());
                           return true;
                       }

                   } else {
                       return false;
                   }

               } catch (final Exception e) {
                   // Any failure after the connection, including a parse error, ends in false and
                   // the regular opening path.
                   return false;
               }
           }catch (Exception e){
               return false;
           }finally {
               if (reader != null) {
                   try {
                       reader.close();
                   } catch (IOException e) {
                       e.printStackTrace();
                   }
               }
           }
       }

       private void showProgressBar() {
           LoadingActivity hotAc = (LoadingActivity) activity.get();
           if (hotAc != null) {
               hotAc.showProgressBar();
           }
       }
       private void showLoadingLayout() {
           LoadingActivity hotAc = (LoadingActivity) activity.get();
           if (hotAc != null) {
               hotAc.showLoadingLayout();
           }
       }

       @Override
       protected void onPostExecute(Boolean result) {
           // true means a download has started, so the loading layout is shown for it; false
           // continues the regular opening.
           if (result) {
               //更新流程
               showLoadingLayout();
           } else {
               //常规打开流程
               showProgressBar();
           }
           ThreadPlatformUtils.finishTask(this);
       }


       /**
        * 下载热修复补丁zip文件
        *
        */
       private void downloadRepairZipfile(String url) {
           // Download progress and completion are reported through MyTask, not through this task's
           // result.
           LoadingActivity hotAc = (LoadingActivity) activity.get();
           MyTask task = new MyTask(hotAc);
           task.setShowProgressDialog(false);
           task.setNeedProgressDialog(false);
           hotAc.updateTip("开始下载补丁程序");
           task.setLockScreen(true);
           task.execute(url, "www.zip", "PRIVATE", "");
       }
       /**
        * Drives the tip text during the download and starts unzipping when the download completes.
        */
       static class MyTask extends DownloadFileAsyncTask {
           private WeakReference<LoadingActivity> loadingActivity;

           public MyTask(Context context) {
               super(context);
               loadingActivity = new WeakReference<LoadingActivity>((LoadingActivity) context);
           }

           @Override
           public void doPreExecuteWithoutDialog() {
               loadingActivity.get().updateTip("下载更新文件");
           }

           @Override
           protected void onProgressUpdate(Integer... values) {
               // values[0] is shown as a percentage; for example, 40 becomes "下载更新文件 40%".
               loadingActivity.get().updateTip("下载更新文件 " + values[0] + "%");
           }

           @Override
           protected void doPostExecute(String path) {

               LoadingActivity hotAc = loadingActivity.get();
               hotAc.updateTip("开始解压更新文件 ");
               // super runs before the unzip task is created, so the parent's completion handling
               // finishes first.
               super.doPostExecute(path);
               MyUnZipHotFixFileTask unzipTask = new MyUnZipHotFixFileTask(hotAc);
               unzipTask.execute();
           }
           static class MyUnZipHotFixFileTask extends UnZipHotFixFileTask.UnZipHotFixFileTaskInner {
               private WeakReference<LoadingActivity> loadingActivity;

               public MyUnZipHotFixFileTask(LoadingActivity context) {
                   super(context);
                   loadingActivity = new WeakReference<LoadingActivity>(context);
               }
               @Override
               protected void onPostExecute(Boolean result) {
                   // After the parent's handling of the unzip result, the progress bar is shown so
                   // the app goes on with its regular opening.
                   super.onPostExecute(result);
                   LoadingActivity hotAc = loadingActivity.get();
                   if (hotAc != null) {
                       hotAc.showProgressBar();
                   }
               }
           }
           /**
            * A failed download also shows the progress bar, so startup continues without the
            * patch.
            */
           protected void doHttpFail(Exception e) {
               super.doHttpFail(e);
               loadingActivity.get().showProgressBar();
           }
       }

   }
}
