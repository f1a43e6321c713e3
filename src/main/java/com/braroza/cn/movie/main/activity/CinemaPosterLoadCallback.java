/*
 * Image loader callback for the cinema picture on the details screen: a loaded drawable is shown,
 * and a null one falls back to the default cinema background.
 */
package com.braroza.cn.movie.main.activity;

import android.graphics.drawable.Drawable;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.ImageCallback;

/**
 * 加载影院图片回调
 */
class CinemaPosterLoadCallback implements ImageCallback {

	final CinemaDetailsActivity activity;
	
	CinemaPosterLoadCallback(final CinemaDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		if(imageDrawable != null) {
			activity.imageView.setImageDrawable(imageDrawable);
		} else {
			activity.imageView.setImageResource(R.drawable.bg_cinema_detail_default);
		}
	}

}
