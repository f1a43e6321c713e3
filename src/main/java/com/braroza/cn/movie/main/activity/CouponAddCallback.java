/*
 * Result callback for the discount query run after a coupon was deselected. On success the pay
 * amounts are refreshed; on failure the coupon is put back into the selected set. In both cases
 * the list redraws.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.CouponDetail;

class CouponAddCallback implements ResultCallback {
    private final CouponDetail coupon;
    final CouponCheckListener listener;

    CouponAddCallback(CouponCheckListener listener, CouponDetail coupon) {
        this.listener = listener;
        this.coupon = coupon;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            listener.adapter.activity.updatePayAmounts();
        } else {
            listener.adapter.activity.selectedVouchers.add(coupon);
        }
        listener.adapter.notifyDataSetChanged();
    }
}
