package com.braroza.cn.movie.main;

import android.support.v4.view.ViewPager;

/**
 * Moves the intro page indicator to the page shown.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final FlashScreen screen;

	PageChangeListener(FlashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onPageSelected(int position) {
		// The page position is passed unchanged as the dot index, so page 2 lights dot 2.
		screen.selectDot(position);
	}
}
