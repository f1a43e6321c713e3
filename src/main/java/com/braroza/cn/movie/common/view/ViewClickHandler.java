/*
 * Handler interface called with the view that was clicked.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;

public interface ViewClickHandler {
	void onViewClick(View view);
}
