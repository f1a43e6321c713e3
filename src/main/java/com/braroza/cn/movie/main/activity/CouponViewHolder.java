/*
 * Caches the three text views and the checkbox of one coupon row, so a recycled row needs no
 * repeated view lookups.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.CheckBox;
import android.widget.TextView;

// 优惠券列表项
class CouponViewHolder {
    TextView nameView;

    TextView numberView;

    TextView dateView;

    CheckBox checkBox;

    final OrderConfirmActivity activity;

    CouponViewHolder(OrderConfirmActivity activity) {
        this.activity = activity;
    }

}
