package com.braroza.cn.movie.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView of the cinema details page; scrolling is switched off while the embedded map is
 * touched, so the map gets the drag.
 */
public class CinemaDetailsScrollView extends ScrollView {
	private boolean scrollingEnabled = true;

	public CinemaDetailsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts true and stays as set until the next call.
	 */
	public void setScrollingEnalbed(boolean enabled) {
		scrollingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When off, the scroll view neither intercepts nor consumes touches, so they stay with the
		// child under the finger.
		return scrollingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollingEnabled && super.onTouchEvent(ev);
	}
}
