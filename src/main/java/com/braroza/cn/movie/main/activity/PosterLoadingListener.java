/*
 * Puts the default poster image into the order success screen's poster view when an image load
 * starts. It restores that image if the load fails or is cancelled. On completion it does nothing,
 * so the view is left as it is.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

// 海报加载监听
class PosterLoadingListener implements ImageLoadingListener {
    final OrderSuccessActivity activity;

	PosterLoadingListener(OrderSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		activity.posterImage.setImageResource(R.drawable.img_poster_default);
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		activity.posterImage.setImageResource(R.drawable.img_poster_default);
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		activity.posterImage.setImageResource(R.drawable.img_poster_default);
	}
}
