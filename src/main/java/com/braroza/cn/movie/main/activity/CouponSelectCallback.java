/*
 * Finishes a coupon addition. On success the pay amounts are refreshed; on failure the coupon is
 * taken back out of the selected set. The list redraws in both cases.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.CouponDiscount;

class CouponSelectCallback implements ResultCallback {
	final CouponCheckClickListener parent;
	private final CouponDiscount coupon;

	CouponSelectCallback(CouponCheckClickListener parent, CouponDiscount coupon) {
		this.parent = parent;
		this.coupon = coupon;
	}

	@Override
	public void onResult(boolean result) {
		if (result) {
			parent.adapter.activity.updatePayAmounts();
		} else {
			parent.adapter.activity.selectedCoupons.remove(coupon);
		}
		parent.adapter.notifyDataSetChanged();
	}
}
