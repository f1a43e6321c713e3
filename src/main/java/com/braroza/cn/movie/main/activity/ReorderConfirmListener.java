/*
 * Confirm button of the unpaid-order dialog. It closes open dialogs, then asks the screenings
 * activity to cancel unpaid orders, passing the clicked row's position.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

/**
 * 重新下单确认监听器
 */
class ReorderConfirmListener implements View.OnClickListener {

    final ScreeningItemClickListener parentListener;

    ReorderConfirmListener(ScreeningItemClickListener parentListener, int position) {
        this.parentListener = parentListener;
        this.position = position;
    }

    private final int position;

    @Override
    public void onClick(View view) {
        DialogHelper.dismissDialogs();
        parentListener.holder.activity.cancelUnpaidOrders(position);
    }

}
