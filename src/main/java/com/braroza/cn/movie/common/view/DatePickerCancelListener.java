/*
 * Dismisses the date picker dialog on click without calling its date listener.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;

class DatePickerCancelListener implements View.OnClickListener {
	final DatePickerDialog dialog;

	DatePickerCancelListener(DatePickerDialog datepickerdialog) {
		dialog = datepickerdialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}
}
