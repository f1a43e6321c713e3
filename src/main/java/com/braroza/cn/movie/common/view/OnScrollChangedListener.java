package com.braroza.cn.movie.common.view;

/**
 * Receives a scroll view's new and old scroll offsets.
 */
public interface OnScrollChangedListener {
	/**
	 * l and t are the new horizontal and vertical offsets; oldl and oldt are the previous ones.
	 */
	void onScrollChanged(int l, int t, int oldl, int oldt);
}
