/*
 * Leaves the order screen. It closes all helper dialogs and marks on the shared AppStateManager
 * that seats must be reloaded, so the flag is set before finish runs.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * 退出界面事件监听器。
 */
class ExitOrderClickListener implements View.OnClickListener {

	final OrderConfirmActivity activity;

	ExitOrderClickListener(OrderConfirmActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onClick(View view) {
		// 退出界面
		DialogHelper.dismissDialogs();
		AppStateManager.getInstance().setSeatReloadNeeded(true);
		activity.finish();
	}

}
