/*
 * Stores the result of the title view's toggleExpanded in its expanded field, then posts a redraw
 * that is safe from any thread.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;

class CustomTitleViewClickListener implements View.OnClickListener {
	final CustomTitleView titleView;

	CustomTitleViewClickListener(CustomTitleView customtitleview) {
		titleView = customtitleview;
	}

	public void onClick(View view) {
		titleView.expanded = titleView.toggleExpanded();
		titleView.postInvalidate();
	}
}
