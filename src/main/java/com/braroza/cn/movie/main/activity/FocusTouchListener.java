/*
 * On any touch, moves focus to the web view and returns false, so the touched view still handles
 * the event normally.
 */
package com.braroza.cn.movie.main.activity;

import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener implements View.OnTouchListener {

	final WebActivity activity;
	
	FocusTouchListener(final WebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.webView.requestFocus();
		return false;
	}

}
