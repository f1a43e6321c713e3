package com.braroza.cn.movie.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Body of the movie details page, moved by DownScrollView.
 */
public class DetailsLayout extends LinearLayout {
	/**
	 * Inflation from XML needs this two-argument constructor.
	 */
	public DetailsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
