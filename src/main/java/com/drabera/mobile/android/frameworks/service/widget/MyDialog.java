/*
 * Wraps AlertDialog.Builder to build and show one of three dialog forms at once: a plain message
 * with a single confirm button, a selectable item list, or a message with a custom view and one to
 * three buttons. Each constructor stores its arguments in fields and then calls the matching make
 * method. That method creates a fresh builder, shows the dialog and keeps it in shownDialog so
 * dimiss() can close it. Button clicks in the custom form go to empty public hook methods that a
 * subclass can override.
 */
package com.drabera.mobile.android.frameworks.service.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 系统默认Dialog提示框
 *
 */
public class MyDialog {

	/**
	 * Each make call replaces this with a new builder; set1Button to set3Button add to whichever
	 * builder is current, so they only take effect while makeDialog runs.
	 */
	private AlertDialog.Builder builder;

	/** The dialog the last make method put on screen. */
	private AlertDialog shownDialog;

	private String title;

	private String msg;

	private Context context;

	private View view;

	/**
	 * Holds button captions for makeDialog or item labels for makeListDialog, depending on which
	 * constructor filled it.
	 */
	private String[] param;

	/**
	 * Passed straight to the list dialog as its item click listener; the message and custom forms
	 * ignore it.
	 */
	DialogInterface.OnClickListener listener;

	/**
	 * 系统提示消息
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 */
	public MyDialog(Context context, String title, String msg) {
		this.context = context;
		this.title = title;
		this.msg = msg;
		makeMessageDialog();
	}
	

	/**
	 * 列表对话框，无按钮、无自定义布局
	 * 
	 * @param context
	 * @param title
	 * @param param
	 * @param listener
	 */
	public MyDialog(Context context, String title, String[] param,
			DialogInterface.OnClickListener listener) {
		this.context = context;
		this.title = title;
		this.param = param;
		this.listener = listener;
		makeListDialog();
	}

	/**
	 * 系统默认提示框的样式-自定义layout
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param msg
	 *            提示消息
	 * @param param
	 *            String型数组用于设置几个按钮 第一个 按钮的消息 第二个按钮的消息 第三个按钮的消息
	 * @param view
	 *            自定义layout布局
	 */
	public MyDialog(Context context, String title, String msg, String[] param,
			View view) {
		this.context = context;
		this.title = title;
		this.msg = msg;
		this.view = view;
		this.param = param;
		makeDialog();
	}

	/**
	 * 仅提示的对话框
	 */
	private void makeMessageDialog() {
		builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		shownDialog = builder.show();
	}

	/**
	 * 可以自动调整按钮个数自定制layout
	 */
	public void makeDialog() {
		builder = new AlertDialog.Builder(context);
		// 设置对话框消息
		builder.setMessage(msg);
		// 设置对话框标题
		builder.setTitle(title);
		// 加载自定布局
		builder.setView(view);
		// 设置多个按钮
		if (param != null && param.length > 0) {
			// Buttons are added by array length: {"OK","Later"} gives a positive "OK" and a
			// neutral "Later", and a third entry adds a negative button. Arrays longer than three
			// match no case, so the dialog gets no buttons.
			switch (param.length) {
			case 1:
				set1Button();
				break;
			case 2:
				set1Button();
				set2Button();
				break;
			case 3:
				set1Button();
				set2Button();
				set3Button();
				break;
			}
		}
		shownDialog = builder.show();
	}

	/**
	 * Because this is public, calling it again builds and shows a second list dialog and points
	 * shownDialog at the new one.
	 */
	public void makeListDialog() {
		String items[] = null;

		// The labels are copied into a new array, and a null array falls back to one placeholder
		// item, so the list always has an entry.
		if (param != null) {
			items = new String[param.length];
			System.arraycopy(param, 0, items, 0, param.length);
		} else {
			items = new String[] { "没有数据传进来" };
		}
		builder = new AlertDialog.Builder(context);
		// 设置标题
		builder.setTitle(title);
		builder.setItems(items, listener);
		// Not cancelable, so the back key does not close the list; dimiss() can still close it.
		builder.setCancelable(false);
		builder.create();
		shownDialog = builder.show();
	}

	/**
	 * 设置多个Button
	 */
	// 第一个Button
	private void set1Button() {
		// Reads param[0]; each setNButton reads its own index, so makeDialog calls them only when
		// the array is long enough.
		builder.setPositiveButton(param[0], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						set1ButtonOnclikListener();
					}
				});
	}

	// 第二个Button
	private void set2Button() {
		builder.setNeutralButton(param[1], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						set2ButtonOnclikListener();
					}
				});
	}

	// 第三个Button
	private void set3Button() {
		builder.setNegativeButton(param[2], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						set3ButtonOnclikListener();
					}
				});
	}

	// 自定义各个按键监听事件
	public void set1ButtonOnclikListener() {
	}

	/**
	 * The hooks do nothing unless a subclass overrides them; this one runs on the neutral button
	 * added by set2Button.
	 */
	public void set2ButtonOnclikListener() {
	}

	public void set3ButtonOnclikListener() {
	}
	
	// 取消事件监听
	public void dimiss() {
		// Closes only the dialog from the most recent make call; dialogs from earlier calls are no
		// longer referenced here.
		shownDialog.dismiss();
	}

}
