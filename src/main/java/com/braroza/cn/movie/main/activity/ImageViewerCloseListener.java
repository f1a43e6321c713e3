/*
 * Finishes the image viewer activity when any item is clicked; the clicked position is ignored.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.view.adapter.StillsAdsClickListener;

class ImageViewerCloseListener implements StillsAdsClickListener {
	
	final MovieImageViewerActivity activity;
	
	ImageViewerCloseListener(MovieImageViewerActivity context) {
		this.activity = context;
	}

	@Override
	public void onAdClick(int position) {
		this.activity.finish();
	}
}
