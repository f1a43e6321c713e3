/*
 * Touch listener for the web screen that consumes every touch it receives, so nothing beneath it
 * gets the event.
 */
package com.braroza.cn.movie.main.activity;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener2 implements View.OnTouchListener {

	final WebActivity activity;
	
	ConsumeTouchListener2(final WebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
