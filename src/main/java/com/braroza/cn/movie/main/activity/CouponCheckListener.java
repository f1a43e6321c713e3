/*
 * Toggles one coupon in the order screen's selection when its checkbox is tapped. The selection
 * set changes first, and a discount query then confirms it; the matching callback undoes the
 * change if the query reports failure.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import android.view.View;

import com.braroza.cn.movie.common.bean.CouponDetail;
import com.braroza.cn.movie.util.DialogHelper;

class CouponCheckListener implements View.OnClickListener {
    private final CouponDetail coupon;
    final CouponListAdapter2 adapter;

    CouponCheckListener(CouponListAdapter2 adapter, CouponDetail coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        // Deselect path: the removal happens before the query, and CouponAddCallback re-adds the
        // coupon if the query fails.
        if (adapter.activity.selectedVouchers.contains(coupon)) {
            adapter.activity.selectedVouchers.remove(coupon);
            adapter.activity.queryDiscount(new CouponAddCallback(this, coupon));
        } else {
            // A non-positive THIRD_AMT in the last discount result blocks any new coupon, and the
            // early return skips the list redraw.
            if (adapter.activity.discountInfo != null && adapter.activity.discountInfo.getTHIRD_AMT() <= 0.0f) {
                DialogHelper.showMessage(adapter.activity,
                        R.string.alert_coupon_no_need);
                return;
            } else if (adapter.activity.isPaymentRequired()) {
                adapter.activity.selectedVouchers.add(coupon);
                adapter.activity.queryDiscount(new CouponRemoveCallback(this, coupon));
            } else {
                DialogHelper.showMessage(adapter.activity,
                        R.string.alert_coupon_choose_limit);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
