/*
 * Adds or removes one coupon in the order screen's selected set and asks the activity to recompute
 * the discount. The set changes before the query is sent. The callback passed along undoes that
 * change if the query fails.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.CouponDiscount;
import com.braroza.cn.movie.util.DialogHelper;

class CouponCheckClickListener implements View.OnClickListener {
	final CouponListAdapter adapter;
	private final CouponDiscount coupon;

	CouponCheckClickListener(CouponListAdapter adapter, CouponDiscount coupon) {
		this.adapter = adapter;
		this.coupon = coupon;
	}

	@Override
	public void onClick(View v) {
		// A selected coupon is always removed at once. A new coupon is refused while discount info
		// shows THIRD_AMT of zero or less, or when isPaymentRequired is false.
		if (adapter.activity.selectedCoupons.contains(coupon)) {
			adapter.activity.selectedCoupons.remove(coupon);
			adapter.activity.queryDiscount(
					new CouponDeselectCallback(this, coupon));
		} else if ((adapter.activity.discountInfo != null)
				&& (adapter.activity.discountInfo.getTHIRD_AMT() <= 0)) {
			DialogHelper.showMessage(adapter.activity,
					R.string.warning_title_points_excess);
		} else {
			if (adapter.activity.isPaymentRequired()) {
				adapter.activity.selectedCoupons.add(coupon);
				adapter.activity.queryDiscount(
						new CouponSelectCallback(this, coupon));
			} else {
				DialogHelper.showMessage(adapter.activity,
						R.string.warning_title_can_not_checkout);
			}
		}
	}
}
