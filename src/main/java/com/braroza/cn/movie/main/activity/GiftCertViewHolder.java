/*
 * Caches the four text views and the radio button of one gift certificate row, for reuse when the
 * list recycles rows.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.RadioButton;
import android.widget.TextView;

// 礼品券列表项
class GiftCertViewHolder {
    TextView titleView, numberView, labelView, priceView;

    RadioButton radioButton;

    final OrderConfirmActivity activity;

    GiftCertViewHolder(OrderConfirmActivity activity) {
        this.activity = activity;
    }

}
