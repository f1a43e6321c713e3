/*
 * Dismisses DialogHelper's dialogs and finishes the order activity. OrderDetailHandler attaches it
 * to the dialog shown for a non-200 status or a null order-detail response.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class OrderDetailDialogExitThirdListener implements View.OnClickListener {
	final OrderDetailHandler handler;

	OrderDetailDialogExitThirdListener(OrderDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissDialogs();
		handler.activity.finish();
	}
}
