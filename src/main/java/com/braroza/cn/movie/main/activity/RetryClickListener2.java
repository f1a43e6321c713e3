/*
 * Click handler that first dismisses the open dialogs and then asks SelectSalesActivity to cancel
 * its unpaid orders.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class RetryClickListener2 implements View.OnClickListener {
    final SelectSalesActivity activity;

    RetryClickListener2(SelectSalesActivity selectSalesActivity) {
        activity = selectSalesActivity;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissDialogs();
        activity.cancelUnpaidOrders();
    }
}
