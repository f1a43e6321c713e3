package com.braroza.cn.movie.common.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the hot / coming / wanna tab pages inside the movie home's scroll view. While the
 * header is scrolled away and the page's list is not at its top, the list keeps the vertical drag,
 * so the outer scroll view is kept from taking it.
 */
public class DetailsScrollViewPager extends TimedViewPager {
	/**
	 * Both start true, so the parent may intercept until told otherwise.
	 */
	private boolean lvTop = true;
	private boolean headerVisible = true;

	public DetailsScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	Handler createHandler() {
		return new DetailsScrollHandler(this);
	}

	public void setLvTop(boolean atTop) {
		lvTop = atTop;
	}

	public void setHeaderVisible(boolean visible) {
		headerVisible = visible;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getParent() != null) {
			// Recomputed on every event, so the parent may intercept only while the list is at its
			// top or the header shows.
			getParent().requestDisallowInterceptTouchEvent(!lvTop && !headerVisible);
		}
		return super.dispatchTouchEvent(ev);
	}
}
