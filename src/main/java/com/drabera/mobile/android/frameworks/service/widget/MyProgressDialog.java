/*
 * Builds an Android ProgressDialog from a title, message, icon, style flag and cancel options, but
 * only displays it when show() is called. Each constructor sets its fields and calls
 * makeProgreeDialog, which creates the dialog held in the dialog field. show, cancel, setProgress
 * and setMax then act on that one instance. Title or message text that HNAUtil.isEmpty reports as
 * empty is passed as null.
 */
package com.drabera.mobile.android.frameworks.service.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.drabera.mobile.android.frameworks.service.util.HNAUtil;

/**
 * 自定义进度框
 *
 */
public class MyProgressDialog {
	
	private ProgressDialog dialog;
	
	private Context context;  
	
	/**
	 * Stays 0 for constructors that take no icon, and that 0 is still passed to setIcon.
	 */
	private int icon;
	
	/**
	 * Only the exact string "yes" selects a horizontal bar; any other value, including null, gives
	 * a spinner.
	 */
	private String strStyle;
	
	private String strTitle = "";
	
	private String strMsg = "";
	
	private boolean isCancel = false;
	
	private Boolean isButton=false;

	
	public MyProgressDialog(Context context,String strTitle,String strMsg){
		this.context = context;
		this.strTitle = strTitle;
		this.strMsg = strMsg;
		makeProgreeDialog();
	}
	
	public MyProgressDialog(Context context,String strTitle,String strMsg,int icon){
		this.context = context;
		this.strTitle = strTitle;
		this.strMsg = strMsg;
		this.icon = icon;
		makeProgreeDialog();
	}
	/**
	 * 自定义对话框
	 * 
	 * @param context
	 * @param strTitle
	 * @param strMsg
	 * @param strStyle
	 * @param icon
	 * @param intCount
	 * @param isCancel
	 */
	public MyProgressDialog(Context context,String strTitle,String strMsg,int icon,String strStyle,int intCount,Boolean isCancel){
		this.context = context;
		this.strTitle = strTitle;
		this.strMsg = strMsg;
		this.icon = icon;
		this.strStyle = strStyle;
		this.isCancel = isCancel;
		makeProgreeDialog();
	}

	/**
	 * 
	 * @param context
	 * @param strTitle
	 * @param strMsg
	 * @param icon
	 * @param strStyle
	 * @param isCancel
	 * @param isButton
	 */
	public MyProgressDialog(Context context,String strTitle,String strMsg,int icon,String strStyle,Boolean isCancel,Boolean isButton){
		this.context = context;
		this.strTitle = strTitle;
		this.strMsg = strMsg;
		this.icon = icon;
		this.strStyle = strStyle;
		this.isCancel = isCancel;
		this.isButton = isButton;
		makeProgreeDialog();
	}
	
	/**
	 * 自定义对话框
	 * 
	 */
	public ProgressDialog makeProgreeDialog() {
		// Each call replaces the dialog field, so show, cancel and the progress setters act on the
		// newest instance.
		dialog = new ProgressDialog(context);
		dialog.setIcon(this.icon);//自定义图片
		dialog.setTitle(HNAUtil.isEmpty(strTitle) ? null : strTitle); 
		dialog.setMessage(HNAUtil.isEmpty(strMsg) ? null : strMsg);
		//设置状态，有转动的框和条状2种状态
		if("yes".equals(strStyle)){
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
		}else{
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		dialog.setCancelable(isCancel); //设置是否可取消
		// Only the last constructor can set isButton; the button's click goes to
		// setButtonOnClikListener, which a subclass can override.
		if(isButton){
			dialog.setButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					setButtonOnClikListener();
				}
			});	
		}
		return dialog;
	}
	
	/**
	 * 取消按钮点击事件
	 */
	public void setButtonOnClikListener(){
		// By default the click cancels the dialog, which also dismisses it.
		dialog.cancel();
	}
	
	public void show(){
		dialog.show();
	}
	
	public void cancel(){
		dialog.cancel();
	}
	
	/**
	 * 动态设置进度条的长度
	 */
	public void setProgress(int progress){
		// The value is only shown with the horizontal style; the spinner displays no progress
		// number.
		this.dialog.setProgress(progress);
	}
	
	/**
	 * 最大长度
	 */
	public void setMax(int max){
		this.dialog.setMax(max);
	}
}
