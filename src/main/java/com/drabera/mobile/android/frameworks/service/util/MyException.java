/*
 * Installs a process-wide uncaught-exception handler that, on a crash, shows a toast, waits three
 * seconds, broadcasts a text report with package, account, device ID and app version under a
 * permission, then ends the process. initialize must run first: it records the earlier default
 * handler and the Context that the toast, the broadcast and the device-ID lookup all use.
 */
package com.drabera.mobile.android.frameworks.service.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;

public class MyException implements Thread.UncaughtExceptionHandler {
	
	private static MyException instance = new MyException();
	public static final String TAG = "evdalix-technology";
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	
	private String packageName = "";
	private Context context;
	private MyException(){}
	
	public static MyException getInstance(){
		if(instance == null){
			instance = new MyException();
		}
		return instance;
	}
	public void initialize(Context context){
		this.context=context;
		// The previous handler is kept so it can still be called when this one declines a
		// throwable.
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		packageName = context.getPackageName();
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException declines only a null throwable, so every real crash takes the report
		// path below.
		if(!handleException(ex) && defaultExceptionHandler != null){
			MyLog.i("===================");
			defaultExceptionHandler.uncaughtException(thread, ex);
		}else{
			try {
				// The pause gives the toast, shown from its own thread, time to appear before the
				// process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sendMessage(ex);
		}
	}
	
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		
		// The crashing thread may have no running Looper, so a fresh thread prepares and loops one
		// to let the toast show.
		new Thread() {
			public void run() {
				Looper.prepare();
				Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
				
				Looper.loop();
			}
		}.start();

		return true;
	}
	/**
	 * A message with what 0 ends the process; other values are ignored.
	 */
	Handler handler = new Handler() {  
        public void handleMessage(Message msg) {  
           switch (msg.what) { 
           case 0:
        	    exit();
        	   break;
        	default:
        		break;
        	   
           }  
        }  
      };
      
      public void sendMessage(Throwable ex){
    	  
    	    ex.printStackTrace();
  		    StringBuffer sb = new StringBuffer();;
  		    sb.append("Cause : "+ex.getCause()+"\n");
  		    sb.append("Message : "+ex.getMessage()+"\n");
  		    StackTraceElement[] array = ex.getStackTrace();
  		    // One line is added per stack frame, after the cause and message lines.
  		    for(int i=0;i<array.length;i++){
  		    	sb.append(array[i]+"\n");
  		    }
  		    MyLog.e(sb.toString());
  		    Intent intent = new Intent();
          	intent.setAction("com.evdalix.android.mdm.control.send.exception");
              intent.putExtra("PAKAGE_NAME", packageName);
           	  intent.putExtra("ACCOUNT", HNADictionary.getInstance().USER_ACCOUNT);
              intent.putExtra("DEVID", DeviceIDUtil.getCombineUniqueDeviceId(context));
              intent.putExtra("APPVER", HNAUtil.getAppVersionName(context));
              intent.putExtra("EXCEPTION", sb.toString());
              // Only receivers holding the named permission get the report.
              context.sendBroadcast(intent, "com.evdalix.android.mdm.control.permission.SEND_EXCEPTION");
              MyLog.i("错误报告广播成功");
              exit();
      }
      
      private void exit(){
    	  System.exit(0);
		  android.os.Process.killProcess(android.os.Process.myPid());
      }
      
}
