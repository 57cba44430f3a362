package com.selnotro.chameleon.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnotro.chameleon.Application;
import com.selnotro.chameleon.URL;
import com.melrefen.dove.android.activity.MainActivity;
import com.selnotro.chameleon.util.FileCopeTool;
import com.selnotro.chameleon.util.PadUtils;
import com.selnotro.chameleon.util.Preferences;
import com.selnotro.chameleon.util.ZipUtils;
import com.selnotro.chameleon.view.RoundProgressBar;
import com.drabera.mobile.android.frameworks.service.util.FileUtil;
import com.melrefen.dove.hotFix.HotFixCheckTask;
import com.melrefen.dovehome.R;

import java.io.File;

public class LoadingActivity extends BaseActivity {
    private final String mPageName = "LoadingActivity";
    /**
     * Set to true only after a successful extraction.
     */
    boolean isCopySuccess = false;
    private RelativeLayout layout;
    /**
     * Default preferences that hold the stored version code; nulled once extraction succeeds.
     */
    private SharedPreferences sharePref;
    private static final int VISIBLE = 0;
    private static final int GONE = 1;
    private static final int NETSTATE = 2;
    private RelativeLayout loadinglayout;
    private RoundProgressBar mRoundProgressBar;
    /**
     * Count of failed extractions. It survives recreate() through the saved-state bundle, and that
     * is what bounds the retries.
     */
    private int unzipRetries;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back from the key written in onSaveInstanceState, so a recreated activity keeps its
        // count; a fresh launch starts at 0.
        this.unzipRetries = savedInstanceState == null ? 0 : savedInstanceState.getInt("unzipRetries");
        setContentView(R.layout.loading);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.loadinglayout = findViewById(R.id.loadinglayout);
        this.mRoundProgressBar = findViewById(R.id.roundProgressBar);
        // Kept hidden until extraction or the hot-fix path calls showProgressBar.
        this.mRoundProgressBar.setVisibility(View.INVISIBLE);
        this.mRoundProgressBar.setProgressChangeListener(new RoundProgressBar.ProgressChangeListener() {
            public void onProgressChanged(int progress) {
            }

            // Both leaving paths, the countdown ending here and a tap below, go through
            // toMainPage.
            public void onFinish() {
                LoadingActivity.this.toMainPage();
            }
        });

        this.mRoundProgressBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoadingActivity.this.toMainPage();
            }
        });

        // Same view id as loadinglayout, so both fields refer to one view.
        this.layout = findViewById(R.id.loadinglayout);
        // Message codes 0, 1 and 2 match VISIBLE, GONE and NETSTATE: show the layout, hide it, or
        // warn about the network.
        this.handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == VISIBLE) {
                    LoadingActivity.this.layout.setVisibility(View.VISIBLE);
                } else if (msg.what == GONE) {
                    LoadingActivity.this.layout.setVisibility(View.GONE);
                } else if (msg.what == NETSTATE) {
                    Toast.makeText(LoadingActivity.this, "请检查网络连接", 1000).show();
                }
            }
        };
        if (PadUtils.isPad(this)) {
            ((ViewStub) findViewById(R.id.phone_splash_screen_stub)).inflate();
        } else {
            ((ViewStub) findViewById(R.id.phone_splash_screen_stub)).inflate();
        }

        String filesDir = getFilesDir().toString();
        // For example, filesDir "/f" and package "a.b" give "/f/a.b", so the content lives at
        // "/f/a.b/www".
        String basePath = filesDir + "/" + getApplicationContext().getPackageName();

        this.sharePref = PreferenceManager.getDefaultSharedPreferences(this);
        // The first-time flag comes from Application.sharePref, while the version code below comes
        // from this.sharePref.
        Boolean isFirstTime = Preferences.getFirsttime(Application.sharePref);

        File file = new File(basePath + "/www");
        // A missing www directory forces extraction whatever the flag says. The directory is
        // created so the target path exists.
        if (!file.exists()) {
            isFirstTime = Boolean.valueOf(true);
            file.mkdirs();
        }

        // The opcnet folder receives the copied zip before it is unzipped; doInBackground deletes
        // that copy after a successful unzip.
        File cacheFile = new File(filesDir + "/opcnet");
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        if (isFirstTime.booleanValue()) {
            UnZipAsynTask unZipAsynTask = new UnZipAsynTask(this);
            // The parameters are, by index, the asset name, the copy destination and the
            // extraction target.
            unZipAsynTask.execute(new String[]{"www/www.zip", filesDir + "/opcnet" + "/www.zip", basePath + "/www"});
        } else {
            int versionCode = Preferences.getVersionCode(this.sharePref);

            // For example, a stored code of 5 with installed 6 re-extracts, while equal codes go
            // straight to init().
            if (versionCode < getVersionCode()) {
                UnZipAsynTask unZipAsynTask = new UnZipAsynTask(this);
                unZipAsynTask.execute(new String[]{"www/www.zip", filesDir + "/opcnet" + "/www.zip", basePath + "/www"});
            } else {
                init();
            }
        }
    }

    /**
     * Replaces the loading layout with the countdown bar; the bar's finish listener then leads to
     * toMainPage.
     */
    public void showProgressBar() {
        this.loadinglayout.setVisibility(View.INVISIBLE);
        this.mRoundProgressBar.setVisibility(View.VISIBLE);
        this.mRoundProgressBar.start();
    }

    public void showLoadingLayout() {
        this.loadinglayout.setVisibility(View.VISIBLE);
    }

    private void init() {
        HotFixCheckTask.HotFixCheckTaskInner task = new HotFixCheckTask.HotFixCheckTaskInner(this);
        task.execute(new String[0]);
    }

    public void toMainPage() {
        Boolean isPad = Boolean.valueOf(PadUtils.isPad(this.application));

        // Both branches open MainActivity and differ only in the login URL and the isPad extra.
        Intent i;
        if (isPad) {
            i = new Intent(this, MainActivity.class);
            i.putExtra("url", URL.PAD_LOGIN_URL);
            i.putExtra("isPad", true);
            startActivity(i);
        } else {
            i = new Intent(this, MainActivity.class);
            i.putExtra("url", URL.PHONE_LOGIN_URL);
            i.putExtra("isPad", false);
            startActivity(i);
        }


        // Finishes the splash and also removes it from the application's activity manager stack.
        finish();
        this.application.getActivityManager().popActivity(this);
    }

    /**
     * Consumes every key, back included, so the splash cannot be left by a key press.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Returns 0 if the package lookup fails. onCreate then picks init() for any stored code of 0
     * or more.
     */
    public int getVersionCode() {
        int versionCode = 0;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public boolean checkRepairPackage(int sourceCodeVersion) {
        // True exactly when isModuleInstalled reports true for an empty identifier and the given
        // version.
        if (this.application.getCubeApplication().isModuleInstalled("", sourceCodeVersion)) {
            return true;
        }

        return false;
    }

    public String getVersionName() {
        return this.application.getCubeApplication().getVersionName();
    }


    public void updateTip(final String tipMsg) {
        // Posted to the handler so callers on other threads can update the text; dialog_text is
        // looked up inside layout on each call.
        this.handler.post(new Runnable() {
            public void run() {
                TextView textView = LoadingActivity.this.layout.findViewById(R.id.dialog_text);
                textView.setText(tipMsg);
            }
        });
    }

    protected void onResume() {
        super.onResume();

    }

    protected void onPause() {
        super.onPause();

    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the read in onCreate, carrying the retry count across recreate().
        outState.putInt("unzipRetries", this.unzipRetries);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread between them.
     */
    class UnZipAsynTask extends AsyncTask<String, Integer, Boolean> {
        protected Context context;
        private String basePath;
        private String tempPath;


        public UnZipAsynTask(Context context) {
            this.context = context;
        }


        protected void onPreExecute() {
            LoadingActivity.this.layout.setVisibility(View.VISIBLE);
            // Recomputes the same basePath that onCreate built.
            this.basePath = (LoadingActivity.this.getFilesDir().toString() + "/" + LoadingActivity.this.getApplicationContext().getPackageName());
            this.tempPath = (this.basePath + "_temp");
            // Moves the whole basePath tree, www included, to basePath_temp, so a failed
            // extraction can be rolled back.
            FileCopeTool.rename(this.basePath, this.tempPath);
        }


        protected void onPostExecute(Boolean result) {
            if (result.booleanValue()) {
                LoadingActivity.this.layout.setVisibility(View.GONE);
                // Clearing the flag and saving the current version code makes the next launch skip
                // extraction.
                Preferences.saveFirsttime(false, Application.sharePref);
                Preferences.saveVersionCode(LoadingActivity.this.getVersionCode(), LoadingActivity.this.sharePref);
                LoadingActivity.this.isCopySuccess = true;
                LoadingActivity.this.sharePref = null;
                // The backup is deleted only after the new content is in place.
                FileCopeTool.deleteFolder(this.tempPath);
                LoadingActivity.this.showProgressBar();
            } else {
                // On failure the partial tree is removed, the renamed copy is put back and the
                // first-time flag is set. recreate() then reruns onCreate and starts extraction
                // again, at most twice; after that the countdown opens the restored content.
                FileCopeTool.deleteFolder(this.basePath);
                FileCopeTool.rename(this.tempPath, this.basePath);
                Preferences.saveFirsttime(true, Application.sharePref);
                Toast.makeText(LoadingActivity.this, "文件升级没有成功，正在尝试重新升级", Toast.LENGTH_SHORT).show();
                // Post-increment compares the old count. Failures seen with 0 and 1 recreate; the
                // third sees 2 and falls through.
                if (LoadingActivity.this.unzipRetries++ < 2) {
                    LoadingActivity.this.recreate();
                } else {
                    LoadingActivity.this.showProgressBar();
                }
            }
        }


        /**
         * Returns true only when both the copy and the unzip succeed; any exception yields false.
         * The copied zip is deleted only on success.
         */
        protected Boolean doInBackground(String... params) {
            boolean copyresult = false;

            boolean unzipresult = false;

            try {
                FileCopeTool tool = new FileCopeTool(this.context);

                copyresult = tool.CopyAssetsFile(params[0], params[1]);
                if (copyresult) {
                    if (ZipUtils.unZipFile(params[1], params[2])) {
                        FileUtil.deleteFile(params[1]);
                        unzipresult = true;
                    } else {
                        unzipresult = false;
                    }
                } else {
                    unzipresult = false;
                }
            } catch (Exception e) {
                unzipresult = false;
                e.printStackTrace();
            }
            return Boolean.valueOf(unzipresult);
        }
    }
}
