/*
 * Click handler for the failed-payment dialog opened by DirectPayResponseHandler. It dismisses the
 * open dialogs, sets the backToSeats flag and finishes the activity reached through the parent
 * handler.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

/**
 * 关闭支付结果事件监听器。
 */
class DirectPayCloseClickListener implements View.OnClickListener {

	final DirectPayResponseHandler parent;

	DirectPayCloseClickListener(DirectPayResponseHandler outer) {
		this.parent = outer;
	}

	@Override
	public void onClick(View view) {
		DialogHelper.dismissDialogs();

		// The back-to-seats flag is set before finishing.
		com.braroza.cn.movie.common.FeatureFlags.backToSeats = true;
		parent.activity.finish();
	}

}
