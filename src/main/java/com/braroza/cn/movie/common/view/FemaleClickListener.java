/*
 * Reports the female label "女" to the gender listener when one is set, then dismisses the gender
 * picker.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;

class FemaleClickListener implements View.OnClickListener {
	final GenderPickerDialog dialog;

	FemaleClickListener(GenderPickerDialog genderpickerdialog) {
		dialog = genderpickerdialog;
	}

	public void onClick(View view) {
		if (dialog.genderListener != null)
			dialog.genderListener.onGenderSelected("女");
		dialog.dismiss();
	}
}
