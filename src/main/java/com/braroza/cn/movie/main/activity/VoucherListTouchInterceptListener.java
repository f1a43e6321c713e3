/*
 * Lets the voucher list scroll by itself inside the scroll view. While a touch is in progress and
 * there are more than three vouchers, the parent is told not to intercept. On finger-up it may
 * intercept again, and returning false leaves the event to the list.
 */
package com.braroza.cn.movie.main.activity;

import android.view.MotionEvent;
import android.view.View;

class VoucherListTouchInterceptListener implements View.OnTouchListener {
	final OrderConfirmActivity activity;

	VoucherListTouchInterceptListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP) {
			activity.scrollView.requestDisallowInterceptTouchEvent(false);
		} else {
			if (activity.vouchers != null && activity.vouchers.size() > 3) {
				activity.scrollView.requestDisallowInterceptTouchEvent(true);
			} else {
				activity.scrollView.requestDisallowInterceptTouchEvent(false);
			}
		}

		return false;
	}
}
