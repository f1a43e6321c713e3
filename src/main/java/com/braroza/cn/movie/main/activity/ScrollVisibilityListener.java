/*
 * On each scroll it reads memberCardLayout's window y and shows giftCardLayout once y is at or
 * above statusBarOffset - 20. For example, with an offset of 80, y = 60 shows it and y = 61 hides
 * it.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.common.view.OnScrollChangedListener;

/**
 * 滚动时事件监听器，根据位置显示或隐藏礼品卡布局。
 */
class ScrollVisibilityListener implements OnScrollChangedListener {

	final OrderConfirmActivity activity;

	ScrollVisibilityListener(OrderConfirmActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		int[] location = new int[2];
		activity.memberCardLayout.getLocationInWindow(location);
		if (location[1] <= activity.statusBarOffset - 20) {
			activity.giftCardLayout.setVisibility(View.VISIBLE);
		} else {
			activity.giftCardLayout.setVisibility(View.GONE);
		}
	}

}
