/*
 * Receives ImageLoader callbacks for a single stills ImageView. The not-available placeholder is
 * set when loading starts, fails or is cancelled. The loaded bitmap replaces it when loading
 * completes.
 */
package com.braroza.cn.movie.common.view.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.braroza.cn.movie.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class StillsImageLoadingListener implements ImageLoadingListener {

	final StillsImagePagerAdapter adapter;
	
	private final ImageView imageView;

	StillsImageLoadingListener(StillsImagePagerAdapter adapter,
			ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		this.imageView.setImageResource(R.drawable.img_not_available);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// This is the only place the bitmap reaches the view, because the adapter uses loadImage,
		// which hands the result to this listener instead of displaying it.
		this.imageView.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		this.imageView.setImageResource(R.drawable.img_not_available);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The placeholder is shown while loading runs, so a recycled view never shows an old
		// bitmap meanwhile.
		this.imageView.setImageResource(R.drawable.img_not_available);
	}
}
