/*
 * Cordova plugin that shows a native date picker dialog and reports the device time zone to the
 * web layer. execute posts all work to the UI thread and returns true at once. The answer reaches
 * JavaScript later through the callback, either from a dialog button or right after the time zone
 * is read. getTimeZoneDisplayName and appendNumber turn millisecond offsets into a compact GMT
 * string.
 */
package com.melrefen.dove.android.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melrefen.dove.android.view.DatePickerView;
import com.melrefen.dovehome.R;

import java.util.Date;
import java.util.TimeZone;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class DatePlugin extends CordovaPlugin {

	private static final String TAG = "DatePlugin";
	private static final String ACTION_SHOW_DATE_PICKER = "showDatePickView";
	private static final String ACTION_GET_SYSTEM_TIMEZONE = "getSystemTimeZone";

	/**
	 * 用于调用本地方法
	 */
	@Override
	public boolean execute(final String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
		
		// Dialogs must be built on the UI thread, so the callback context is the only way a result
		// gets back.
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (action.equals(ACTION_SHOW_DATE_PICKER)) {
					final DatePickerView dpv = new DatePickerView(cordova.getActivity());
					
					// Style "4" is passed to the view as "5" but stays "4" here, which selects the
					// dialog with a Clear button below. If reading the arguments fails, style
					// stays empty and the plain dialog is shown. A null second argument leaves the
					// view's default date.
					String style = "";
					try {
						style = args.getString(0);
						if(style.equals("4")){
							dpv.setStyle("5");
						}else{
							dpv.setStyle(style);
						}
	
						if(!args.isNull(1))
						{
							String passDateStr = args.getString(1);
							dpv.setPassDateStr(passDateStr);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Set returns the picker's date, Clear returns an empty string, and Cancel
					// reports the error "cancel".
					if(style.equals("4")){
						AlertDialog dialog = new AlertDialog.Builder(cordova.getActivity())
							.setTitle(R.string.date_picker_title).setView(dpv)
							.setPositiveButton(cordova.getActivity().getString(R.string.common_setting), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dpv.clearFocus();
									callbackContext.success(dpv.getDate());
								}
							})
							.setNeutralButton(cordova.getActivity().getString(R.string.common_clear), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dpv.clearFocus();
									callbackContext.success("");
								}
							})
							.setNegativeButton(cordova.getActivity().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									callbackContext.error("cancel");
								}
							}).create();
						dialog.show();
					}else{
						// Without a Clear button, the neutral button acts as Cancel.
						AlertDialog dialog = new AlertDialog.Builder(cordova.getActivity())
							.setTitle(R.string.date_picker_title).setView(dpv)
							.setPositiveButton(cordova.getActivity().getString(R.string.common_setting), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dpv.clearFocus();
									callbackContext.success(dpv.getDate());
								}
							})
							.setNeutralButton(cordova.getActivity().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									callbackContext.error("cancel");
								}
							}).create();
						dialog.show();
					}
					
				} else if(action.equals(ACTION_GET_SYSTEM_TIMEZONE)) {
					// The GMT offset string goes under timeZoneID and the zone ID goes under
					// timeZoneDisplayName. If the first put fails, the object stays empty and an
					// error is returned instead.
					JSONObject timeZoneInfo = new JSONObject();
					try {
						TimeZone tz = TimeZone.getDefault();
						timeZoneInfo.put("timeZoneID", getTimeZoneDisplayName(tz.getRawOffset(), tz.getDSTSavings(), 
								tz.inDaylightTime(new Date())));
						timeZoneInfo.put("timeZoneDisplayName", tz.getID());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (timeZoneInfo.length() > 0) {
						callbackContext.success(timeZoneInfo);
					} else {
						callbackContext.error("get timezone info Error.");
					}
				}
			}
		});

		return true;
	}
	
	
	/**
	 * Adds the DST amount when the zone is in daylight time, converts milliseconds to whole
	 * minutes, and prints hours and minutes as two digits each with no colon. For example,
	 * rawOffset -18000000 with savings 3600000 in daylight gives -14400000 ms, which is -240
	 * minutes, sign '-', and "GMT-0400". A rawOffset of 19800000 outside daylight gives 330
	 * minutes and "GMT+0530".
	 */
	public String getTimeZoneDisplayName(int rawOffset, int savigns, boolean inDaylight) {
		if (inDaylight) {
			rawOffset = rawOffset + savigns;
		}

		rawOffset = rawOffset / (60 * 1000);
		char sign = '+';
		if (rawOffset < 0) {
			sign = '-';
			rawOffset = -rawOffset;
		}

		StringBuilder builder = new StringBuilder(9);
		builder.append("GMT");
		builder.append(sign);
		appendNumber(builder, 2, rawOffset / 60);
		appendNumber(builder, 2, rawOffset % 60);
		return builder.toString();
	}
	
	/**
	 * Left-pads value with zeros up to count digits, so 5 becomes "05". Values wider than count
	 * are appended whole.
	 */
	private void appendNumber(StringBuilder builder, int count, int value) {
		String string = Integer.toString(value);
		for (int i = 0; i < count - string.length(); i++) {
			builder.append('0');
		}
		builder.append(string);
	}
	
}
