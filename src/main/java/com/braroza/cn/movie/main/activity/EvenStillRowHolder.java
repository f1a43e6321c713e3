/*
 * Caches an even still row's five image views and layout, kept as a view tag so recycled rows skip
 * findViewById.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

class EvenStillRowHolder {
	LinearLayout rowLayout;
	
	ImageView still1;
	ImageView still2;
	ImageView still3;
	ImageView still4;
	ImageView still5;
	
	final MovieDetailsActivity activity;
	
	EvenStillRowHolder(MovieDetailsActivity context) {
		this.activity = context;
	}
}
