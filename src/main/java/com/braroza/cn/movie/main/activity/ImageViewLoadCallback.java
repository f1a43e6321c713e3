/*
 * Image-load callback that puts the loaded drawable into its ImageView. When loading yields null
 * it shows the default sales-item image instead, so the view gets an image in both cases.
 */
package com.braroza.cn.movie.main.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braroza.cn.movie.util.ImageCallback;
import com.braroza.cn.movie.R;

class ImageViewLoadCallback implements ImageCallback {
	final SelectSalesActivity activity;
	private final ImageView imageView;

	ImageViewLoadCallback(SelectSalesActivity selectSalesActivity, ImageView imageView) {
		activity = selectSalesActivity;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		if (imageDrawable != null) {
			this.imageView.setImageDrawable(imageDrawable);
		} else {
			this.imageView.setImageResource(R.drawable.sales_item_default);
		}
	}
}
