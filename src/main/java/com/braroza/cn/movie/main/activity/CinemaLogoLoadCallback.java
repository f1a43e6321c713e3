/*
 * Image loader callback that puts a loaded cinema logo into the details screen's logo view; a null
 * drawable leaves the view as it was.
 */
package com.braroza.cn.movie.main.activity;

import android.graphics.drawable.Drawable;

import com.braroza.cn.movie.util.ImageCallback;

/**
 * 加载影院logo回调
 */
class CinemaLogoLoadCallback implements ImageCallback {

	final CinemaDetailsActivity activity;
	
	CinemaLogoLoadCallback(final CinemaDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		if(imageDrawable != null) {
			activity.logoImageView.setImageDrawable(imageDrawable);
		}
	}

}
