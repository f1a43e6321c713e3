/*
 * Reacts to the header poster load. On success, it enables the poster's drawing cache, sizes
 * flyImage to half the poster's measured size, and blurs the loaded bitmap into headerLayout's
 * background. On failure, the default poster is shown; start and cancel events do nothing.
 */
package com.braroza.cn.movie.main.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.braroza.cn.movie.util.BlurUtil;
import com.braroza.cn.movie.R;

class PosterLoadingListener2 implements ImageLoadingListener {
	final SelectScreeningsActivity activity;

	PosterLoadingListener2(SelectScreeningsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View arg1) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		this.activity.posterImage.setDrawingCacheEnabled(true);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.activity.flyImage
				.getLayoutParams();
		// For example, a poster measured at 400 by 600 gives a 200 by 300 flyImage, and integer
		// division turns a width of 401 into 200. An unmeasured poster gives 0 for both sizes.
		params.width = this.activity.posterImage.getMeasuredWidth() / 2;
		params.height = this.activity.posterImage.getMeasuredHeight() / 2;
		this.activity.flyImage.setLayoutParams(params);

		BlurUtil.setBlurredBackground(bitmap, this.activity.headerLayout);

	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		// fall back to the default poster image
		this.activity.posterImage.setImageResource(R.drawable.poster_default);
		this.activity.posterImage.setDrawingCacheEnabled(true);
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}

}
