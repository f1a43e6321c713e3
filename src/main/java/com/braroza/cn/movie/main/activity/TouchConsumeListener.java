/*
 * Touch listener that returns true for every event, so the event counts as handled and the view's
 * own touch handling is skipped.
 */
package com.braroza.cn.movie.main.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {

	final MovieDetailsActivity activity;

	TouchConsumeListener(MovieDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
