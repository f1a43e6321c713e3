/*
 * Dismisses DialogHelper's dialogs and finishes the order activity. OrderDetailHandler attaches it
 * to the dialog that shows the server's RS_MSG for a non-"00" result.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class OrderDetailDialogExitListener implements View.OnClickListener {
	final OrderDetailHandler handler;

	OrderDetailDialogExitListener(OrderDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissDialogs();
		handler.activity.finish();
	}
}
