/*
 * Click handler built for each banner page that keeps the page's pager position and passes it to
 * the adapter's ads listener.
 */
package com.braroza.cn.movie.common.view.adapter;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
	
	final BannerPagerAdapter adapter;
	
	private final int position;
	
	BannerClickListener(BannerPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set after the page was built still gets the
		// tap.
		if (adapter.adsClickListener != null) {
			adapter.adsClickListener.onAdClick(position);
		}
	}
}
