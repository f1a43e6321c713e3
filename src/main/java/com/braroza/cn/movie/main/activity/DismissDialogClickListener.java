/*
 * Closes only the activity's popupDialog and leaves the screen open, unlike the listeners that
 * call DialogHelper.dismissDialogs.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

/**
 * 关闭对话框事件监听器。
 */
class DismissDialogClickListener implements View.OnClickListener {

	final OrderConfirmActivity activity;

	DismissDialogClickListener(OrderConfirmActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onClick(View view) {
		activity.popupDialog.dismiss();
	}

}
