/*
 * Lets the coupon list scroll by itself inside the activity's scroll view. While a touch is in
 * progress and there are more than three coupons, the parent is told not to intercept. On
 * finger-up it may intercept again, and returning false leaves the event to the list.
 */
package com.braroza.cn.movie.main.activity;

import android.view.MotionEvent;
import android.view.View;

class CouponListTouchInterceptListener implements View.OnTouchListener {
	final OrderConfirmActivity activity;

	CouponListTouchInterceptListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP) {
			activity.scrollView.requestDisallowInterceptTouchEvent(false);
		} else {
			if (activity.coupons != null && activity.coupons.size() > 3) {
				activity.scrollView.requestDisallowInterceptTouchEvent(true);
			} else {
				activity.scrollView.requestDisallowInterceptTouchEvent(false);
			}
		}
		return false;
	}
}
