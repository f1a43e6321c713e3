/*
 * Reads the wheel's selected date, passes it to the dialog's date listener if one is set, and
 * dismisses the dialog in either case.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;

class DatePickerConfirmListener implements View.OnClickListener {
	final DatePickerDialog dialog;

	DatePickerConfirmListener(DatePickerDialog datepickerdialog) {
		dialog = datepickerdialog;
	}

	public void onClick(View view) {
		
		String selectedDate = dialog.wheelView.getSelectedDate();
		if (dialog.dateSelectedListener != null)
		{
			dialog.dateSelectedListener.onDateSelected(selectedDate);
		}
		dialog.dismiss();
	}
}
