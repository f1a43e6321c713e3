/*
 * Closes the order screen's popupDialog when the bound view is tapped and leaves all other
 * activity state unchanged.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {

	final OrderConfirmActivity activity;
	
	DialogCancelClickListener(OrderConfirmActivity context) {
		this.activity = context;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.popupDialog.dismiss();
	}

}
