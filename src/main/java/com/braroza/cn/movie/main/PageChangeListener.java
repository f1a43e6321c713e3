package com.braroza.cn.movie.main;

import android.support.v4.view.ViewPager;

/**
 * Moves the intro page indicator to the page shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	final FlashScreen screen;

	PageChangeListener(FlashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		screen.selectDot(position);
	}
}
