/*
 * Keeps the stills list scrolled to the same vertical offset t as the watched view. btnGotop is
 * shown only once t passes scrollThreshold: with a threshold of 300, t of 301 shows it and t of
 * 300 hides it.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.common.view.OnBoundsChangedListener;

class StillsScrollListener implements OnBoundsChangedListener {

	final MovieDetailsActivity activity;
	private final float scrollThreshold;

	StillsScrollListener(MovieDetailsActivity activity, float scrollThreshold) {
		super();
		this.activity = activity;
		this.scrollThreshold = scrollThreshold;
	}

	@Override
	public void onBoundsChanged(int l, int t, int oldl, int oldt) {
		activity.lvStills.scrollTo(0, t);
		if (t > scrollThreshold) {
			activity.btnGotop.setVisibility(View.VISIBLE);
		} else {
			activity.btnGotop.setVisibility(View.GONE);
		}
	}

}
