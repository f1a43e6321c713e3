/*
 * Wraps three NumberPickers found in the given layout. The year wheel runs from 1900 to the
 * current year, the month wheel from 1 to 12, and the day wheel from 1 to the length of the chosen
 * month. A change of year or month recomputes the day maximum, so February allows 29 days in 2016
 * and 28 in 2015.
 */
package com.braroza.cn.movie.common.view.wheelview;

import java.util.Calendar;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.braroza.cn.movie.R;

/**
 * The year / month / day wheels of the date picker; the day wheel follows the month's length.
 * getSelectedDate gives the choice as yyyy-MM-dd.
 */
public class DateWheelView {
	private static final int START_YEAR = 1900;
	public int mode;
	private final NumberPicker yearWheel;
	private final NumberPicker monthWheel;
	private final NumberPicker dayWheel;

	public DateWheelView(View wheelLayout, Context context) {
		yearWheel = (NumberPicker) wheelLayout.findViewById(R.id.wheel_year);
		monthWheel = (NumberPicker) wheelLayout.findViewById(R.id.wheel_month);
		dayWheel = (NumberPicker) wheelLayout.findViewById(R.id.wheel_day);
		yearWheel.setMinValue(START_YEAR);
		yearWheel.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
		monthWheel.setMinValue(1);
		monthWheel.setMaxValue(12);
		dayWheel.setMinValue(1);
		NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fitDays();
			}
		};
		yearWheel.setOnValueChangedListener(fitDays);
		monthWheel.setOnValueChangedListener(fitDays);
	}

	private void fitDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() drops the time fields, and the month is turned back into Calendar's zero-based
		// form. Using day 1 keeps the date from rolling into the next month before its length is
		// read.
		c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
		dayWheel.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** monthOfYear is zero-based, as Calendar gives it. */
	public void setDate(int year, int monthOfYear, int dayOfMonth) {
		yearWheel.setValue(year);
		monthWheel.setValue(monthOfYear + 1);
		fitDays();
		// A day past the end of the month is cut down, so 31 April becomes 30.
		dayWheel.setValue(Math.min(dayOfMonth, dayWheel.getMaxValue()));
	}

	public String getSelectedDate() {
		return String.format("%04d-%02d-%02d", yearWheel.getValue(), monthWheel.getValue(), dayWheel.getValue());
	}
}
