/*
 * Caches the views of one schedule row. ScreeningAdapter looks them up once per inflated row and
 * gets them back through the row's tag when the list recycles it.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 排期视图容器
 */
class ScheduleViewHolder {

    ScheduleViewHolder(SelectScreeningsActivity activity) {
        this.activity = activity;
    }

    final SelectScreeningsActivity activity;
    LinearLayout scheduleRow;
    TextView startTimeView;
    TextView endTimeView;
    TextView originalPriceView;
    TextView discountPriceView;
    TextView movieTypeView;
    TextView filmLagView;
    TextView screenNameView;
    ImageView posterImage;
    View soldOutView;
}
