package com.braroza.cn.movie.common.view.pullrefresh;

/**
 * Told when the user has pulled a view far enough to refresh it.
 */
public interface OnRefreshListener {
	/**
	 * Called from touch handling. Finish with onRefreshComplete to close the header.
	 */
	void onRefresh();
}
