/*
 * Click handler for a bookable schedule row. When the activity's loading flag is set, it shows a
 * dialog offering to reorder, whose confirm button cancels unpaid orders for this position.
 * Otherwise it opens seat reservation with the selected date text, the whole schedule list and the
 * row position.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

/**
 * 场次选择点击监听器
 */
class ScreeningItemClickListener implements View.OnClickListener {

    final ScreeningAdapter holder;

    ScreeningItemClickListener(ScreeningAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    private final int position;

    @Override
    public void onClick(View view) {
        if (holder.activity.loading) {// 如果当前有未支付订单，提示用户重新下单或到我的订单中完成支付
            DialogHelper.showDialogWithListener(holder.activity, "您有一个未支付订单，现在您可以重新选座下单，或到我的订单中继续完成支付。", "重新下单", new ReorderConfirmListener(this, position));
        } else {
            holder.activity.showLoading();
            Intent intent = new Intent(holder.activity, ReservationSeatActivity.class);
            intent.putExtra("selectedDateStr", holder.activity.text);
            // The full list and the index travel together, so the receiving screen picks the
            // schedule by position.
            intent.putExtra("scheduleList", holder.activity.allSchedules);
            intent.putExtra("position", position);
            holder.activity.startActivity(intent);
            holder.activity.dismissLoading();
        }
    }

}
