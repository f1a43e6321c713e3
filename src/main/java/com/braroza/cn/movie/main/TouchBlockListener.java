/*
 * Touch listener for MainGroup's mask view that returns true for every event, so content under the
 * open share panel receives no touches.
 */
package com.braroza.cn.movie.main;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {

    final MainGroup group;

    TouchBlockListener(MainGroup group) {
        this.group = group;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

}
