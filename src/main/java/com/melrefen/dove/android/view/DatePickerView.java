/*
 * A LinearLayout hosting an inflated date picker and a 24-hour time picker, both set to the
 * current moment by the constructor. setStyle can hide one of them, and setPassDateStr loads a
 * string into them. getDate formats the picked values with a pattern chosen by which pickers are
 * still visible, so the output shape follows the style.
 */
package com.melrefen.dove.android.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.melrefen.dovehome.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerView extends LinearLayout
{
	
	
	private Context mContext;
	@SuppressWarnings("unused")
	private static final String TAG = "DatePickerView";
	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	private Calendar mCalendar;
	private String mType;
	private String passDateStr;
	private DateFormat format;
	
	
	
	/**
	 * Needs the pickers created by the constructor. Null, empty or "null" strings are stored, but
	 * they leave the pickers unchanged.
	 */
	public void setPassDateStr(String passDateStr)
	{
		this.passDateStr = passDateStr;
		if (passDateStr==null || "".equals(passDateStr) || "null".equals(passDateStr))
		{
			return ;
		}
		//时间字符串的长度，用于判断转成哪个format
		int stringLenth = passDateStr.length();
		// The pattern is chosen by length alone: 19 characters means yyyy-MM-dd HH:mm:ss, 16 means
		// yyyy-MM-dd HH:mm, and 5 means HH:mm. Anything else is parsed as yyyy-MM-dd, so a
		// date-only string gives hour and minute 0.
		if (stringLenth == 19) 
		{
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		else if (stringLenth == 16) 
		{
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
		else if (stringLenth == 5) 
		{
			format = new SimpleDateFormat("HH:mm");
		}
		else 
		{
			format = new SimpleDateFormat("yyyy-MM-dd");
		}
		Log.e("string length", "" + stringLenth);
		try {
			// A string that does not fit the chosen pattern throws ParseException, which is only
			// printed, and the pickers keep their earlier values. With HH:mm the date part is the
			// parser's default day, and it is still pushed into the date picker.
			Date passDate = format.parse(passDateStr);
			int hour = passDate.getHours();
			int minute = passDate.getMinutes();
			mTimePicker.setCurrentHour(hour);
			mTimePicker.setCurrentMinute(minute);
			Calendar c = Calendar.getInstance();
			c.setTime(passDate);
			int year = c.get(Calendar.YEAR);
			int monthOfYear = c.get(Calendar.MONTH);
			int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 构造方法，一般在使用控件的中调用
	 * @param context
	 */
	public DatePickerView(Context context) {
		super(context);
		mContext = context;
		setupView();
		}
	
	private void setupView()
	{
		mCalendar = Calendar.getInstance();
		
		// Inflated without a parent, then added to this layout, which centres it.
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_date_picker,null);
		mDatePicker = v.findViewById(R.id.view_date_picker_mDatPicker);
		mTimePicker = v.findViewById(R.id.view_date_picker_mTimePicker);
		mTimePicker.setIs24HourView(true);
		
		int year = mCalendar.get(Calendar.YEAR);
		int monthOfYear = mCalendar.get(Calendar.MONTH);
		int dayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);
		mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
		mTimePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
		
		this.setGravity(Gravity.CENTER);
		this.addView(v);
	}

	/**
	 * 用来设置类型：如果type等于2说明只要日期，如果是5就说明单单只要时间，其他值则代表二者都需要
	 * @param type
	 */
	public void setStyle(String type)
	{
		// Only "2" and "5" have an effect, and both only hide a picker; no call makes a hidden
		// picker visible again.
		mType = type;
		if(type != null)
		{
			if(type.equals("2"))
			{
				mTimePicker.setVisibility(View.GONE);
			}
			if(type.equals("5"))
			{
				mDatePicker.setVisibility(View.GONE);
			}
		}
	}
	
	public String getDate()
	{
		
		int year = mDatePicker.getYear();
		int month = mDatePicker.getMonth();
		int day = mDatePicker.getDayOfMonth();
		int hour = mTimePicker.getCurrentHour();
		int minute = mTimePicker.getCurrentMinute();
		
		// DatePicker and Calendar both count months from 0, so month passes through unchanged.
		mCalendar.set(year, month, day, hour, minute);
		SimpleDateFormat sdf = new SimpleDateFormat();
		// Pattern follows visibility. Both pickers shown gives yyyy-MM-dd HH:mm, style "5" gives
		// HH:mm (for example 9:05 prints as 09:05), and style "2" gives yyyy-MM-dd.
		if (mTimePicker.getVisibility() == View.VISIBLE&&mDatePicker.getVisibility() == View.VISIBLE) 
		{
			sdf.applyPattern("yyyy-MM-dd HH:mm");
		}
		else if (mTimePicker.getVisibility() == View.VISIBLE&&mDatePicker.getVisibility() == View.GONE)
		{
			sdf.applyPattern("HH:mm");
		}
		else if (mTimePicker.getVisibility() == View.GONE&&mDatePicker.getVisibility() == View.VISIBLE)
		{
			sdf.applyPattern("yyyy-MM-dd");
		}
		return sdf.format(mCalendar.getTime());
	}
	
	
	
}
