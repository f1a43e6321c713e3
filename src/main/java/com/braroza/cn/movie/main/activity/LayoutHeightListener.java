/*
 * Passes alphaBar its measured height after a layout pass, when getMeasuredHeight holds a real
 * value.
 */
package com.braroza.cn.movie.main.activity;

import android.view.ViewTreeObserver;

class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	@SuppressWarnings("deprecation")
	@Override
    public void onGlobalLayout() {
    	// Removed first so this runs once, even though global layout fires on every later pass.
    	activity.alphaBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    	activity.alphaBar.setHight(activity.alphaBar.getMeasuredHeight());
    }
	
	final SelectCinemaActivity activity;
	
	LayoutHeightListener(SelectCinemaActivity selectCinemaActivity){
		activity = selectCinemaActivity;
	}
}
