/*
 * Forwards a click on ConfirmDialog's submit view to the dialog's check listener with the
 * checkbox's current state; ConfirmDialog only attaches this when a listener is set.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;
import android.widget.CheckBox;

class CheckClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	private final CheckBox checkBox;

	CheckClickListener(ConfirmDialog confirmdialog, CheckBox checkBox) {
		dialog = confirmdialog;
		this.checkBox = checkBox;
	}

	public void onClick(View view) {
		dialog.checkListener.onCheckChanged(this.checkBox.isChecked());
	}
}
