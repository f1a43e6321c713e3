package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

/**
 * 关闭对话框并退出界面的事件监听器。
 */
class CloseOrderClickListener implements View.OnClickListener {

	final OrderConfirmActivity activity;

	CloseOrderClickListener(OrderConfirmActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onClick(View view) {
		DialogHelper.dismissDialogs();

		// The flag is set before finishing, so the order screens below close as they resume.
		com.braroza.cn.movie.common.FeatureFlags.closeOrderScreens = true;
		activity.finish();
	}

}
