/*
 * Dismisses the order screen's shared popupDialog on click; nothing else on the activity is read
 * or changed.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

	final OrderConfirmActivity activity;
	
	DialogDismissClickListener(OrderConfirmActivity context) {
		this.activity = context;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.popupDialog.dismiss();
	}

}
