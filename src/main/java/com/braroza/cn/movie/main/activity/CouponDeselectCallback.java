/*
 * Finishes a coupon removal. On success the pay amounts are refreshed; on failure the coupon goes
 * back into the selected set. The list redraws either way.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.CouponDiscount;

class CouponDeselectCallback implements ResultCallback {
	final CouponCheckClickListener parent;
	private final CouponDiscount coupon;

	CouponDeselectCallback(CouponCheckClickListener parent,
			CouponDiscount coupon) {
		this.parent = parent;
		this.coupon = coupon;
	}

	@Override
	public void onResult(boolean result) {
		if (result) {
			parent.adapter.activity.updatePayAmounts();
		} else {
			parent.adapter.activity.selectedCoupons.add(coupon);
		}
		parent.adapter.notifyDataSetChanged();
	}
}
