package com.braroza.cn.movie.common.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

/**
 * Banner pager that pages itself every interval once startAutoScroll is called.
 */
public class AutoScrollViewPager extends TimedViewPager {

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	Handler createHandler() {
		// Built on the first sendScrollMessage; its ticks drive scrollOnce.
		return new AutoScrollHandler(this);
	}
}
