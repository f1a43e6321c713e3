/*
 * Reports the male label "男" to the gender listener when one is set, then dismisses the gender
 * picker.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;

class MaleClickListener implements View.OnClickListener {
	final GenderPickerDialog dialog;

	MaleClickListener(GenderPickerDialog genderpickerdialog) {
		dialog = genderpickerdialog;
	}

	public void onClick(View view) {
		if (dialog.genderListener != null) {
			dialog.genderListener.onGenderSelected("男");
		}
		dialog.dismiss();
	}
}
