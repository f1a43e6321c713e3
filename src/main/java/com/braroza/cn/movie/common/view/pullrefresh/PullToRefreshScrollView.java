/*
 * Gives PullToRefreshBase an AboveScrollView created in code and sized to fill it. The base reads
 * this view's scroll position to decide whether a downward drag opens the header.
 */
package com.braroza.cn.movie.common.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.braroza.cn.movie.common.view.AboveScrollView;

/**
 * Pull-to-refresh wrapper that holds its own scroll view (an AboveScrollView) under the header.
 */
public class PullToRefreshScrollView extends PullToRefreshBase {
	private final AboveScrollView scrollView;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollView = new AboveScrollView(context);
		// The base constructor has already put the header at index 0, so this view is added below
		// it.
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ScrollView getRefreshableView() {
		return scrollView;
	}

	@Override
	View getScrollingView() {
		return scrollView;
	}

	/** Finishes the refresh. */
	public void f() {
		onRefreshComplete();
	}
}
