/*
 * Touch listener for the cinema details screen that consumes every touch it receives, so views
 * beneath it never get the event.
 */
package com.braroza.cn.movie.main.activity;

import android.view.MotionEvent;
import android.view.View;

class CinemaConsumeTouchListener implements View.OnTouchListener {

	final CinemaDetailsActivity activity;
	
	CinemaConsumeTouchListener(final CinemaDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
