/*
 * Updates the image viewer's page counter text when a new page is selected; the two scroll
 * callbacks do nothing.
 */
package com.braroza.cn.movie.main.activity;

import android.support.v4.view.ViewPager;

class ImageViewerPageListener implements ViewPager.OnPageChangeListener {
	
	final MovieImageViewerActivity activity;
	
	ImageViewerPageListener(MovieImageViewerActivity context) {
		this.activity = context;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The counter is one-based: selecting page 0 of 8 images shows "1/8".
		this.activity.pageIndexText.setText(new StringBuilder(String.valueOf(position + 1)).append("/").append(this.activity.imageList.size()).toString());
	}

}
