package com.braroza.cn.movie.common.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * Pull-to-refresh wrapper around the web view its layout puts directly in it.
 */
public class PullToRefreshWebView extends PullToRefreshBase {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	View getScrollingView() {
		// The first WebView child decides. With none, the pull is always allowed.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof WebView) {
				return getChildAt(i);
			}
		}
		return null;
	}
}
