/*
 * Caches an odd still row's five image views and layout under its own view tag, so recycled odd
 * rows skip findViewById.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

class OddStillRowHolder {
	LinearLayout rowLayout;
	
	ImageView still2;
	ImageView still3;
	ImageView still4;
	ImageView still5;
	ImageView still1;
	
	final MovieDetailsActivity activity;
	
	OddStillRowHolder(MovieDetailsActivity context) {
		this.activity = context;
	}
}
