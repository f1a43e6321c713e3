package com.braroza.cn.movie.common.view.viewpager;

import java.lang.reflect.Field;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

/**
 * Base of the self-paging pagers: installs a ScaledScroller and moves one page on (back to the
 * first after the last) each time its handler ticks.
 */
abstract class TimedViewPager extends ViewPager {
	ScaledScroller scroller;
	double autoScrollFactor = 1.0;
	double swipeScrollFactor = 1.0;
	/**
	 * Milliseconds between pages.
	 */
	long interval = 3000;
	private Handler handler;

	TimedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new ScaledScroller(context, new DecelerateInterpolator());
		try {
			// Replaces ViewPager's private scroller so page moves use ScaledScroller. If that
			// fails, the stack trace is printed and the pager keeps its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The tick handler of this pager; it calls scrollOnce and sendScrollMessage. */
	abstract Handler createHandler();

	void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// There is no paging with zero or one page.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// Wraps from the last page to the first.
		setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
	}

	void sendScrollMessage(long delay) {
		if (handler == null) {
			handler = createHandler();
		}
		// Clears the pending tick first, so repeated calls leave only one.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, delay);
	}

	public void startAutoScroll() {
		sendScrollMessage(interval);
	}

	public void stopAutoScroll() {
		if (handler != null) {
			handler.removeMessages(0);
		}
	}
}
