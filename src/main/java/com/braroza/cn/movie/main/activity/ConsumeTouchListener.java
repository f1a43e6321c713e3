/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches and they go no further.
 */
package com.braroza.cn.movie.main.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes all touch events.
 */
class ConsumeTouchListener implements View.OnTouchListener {
    final UserInfoActivity activity;

    ConsumeTouchListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
