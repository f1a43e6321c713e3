/*
 * Hides the activity's back button while the list sits at its very top and shows it once the list
 * scrolls away from there.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.AbsListView;

class ScrollHideListener implements AbsListView.OnScrollListener {
	final SelectScreeningsActivity activity;


	ScrollHideListener(SelectScreeningsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		View view0 = view.getChildAt(0);
		if(firstVisibleItem == 0){
			// A missing first child counts as scrolled, so the button is shown; a top at or below
			// zero means the first row is fully at the top.
			if (view0 != null && view0.getTop() >= 0) {
				this.activity.backButton.setVisibility(View.GONE);
			} else {
				this.activity.backButton.setVisibility(View.VISIBLE);
			}
		} else {
			this.activity.backButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
