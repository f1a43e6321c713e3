/*
 * Dismisses DialogHelper's dialogs and finishes the order activity. OrderDetailHandler attaches it
 * to the dialog shown when the order-detail response cannot be parsed as JSON.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class OrderDetailDialogExitSecondListener implements View.OnClickListener {
	final OrderDetailHandler handler;

	OrderDetailDialogExitSecondListener(OrderDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissDialogs();
		handler.activity.finish();
	}
}
