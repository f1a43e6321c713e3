/*
 * Passes every scroll change of a ScrollView on to one listener set with setOnScrollListener; a
 * later call replaces the earlier listener, and null stops the reports.
 */
package com.braroza.cn.movie.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to its listener.
 */
public class AboveScrollView extends ScrollView {
	private OnScrollChangedListener onScrollListener;

	public AboveScrollView(Context context) {
		super(context);
	}

	public AboveScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollChangedListener l) {
		onScrollListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The base class runs first, so the listener sees the new offset already applied; with no
		// listener set, the change goes unreported.
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
