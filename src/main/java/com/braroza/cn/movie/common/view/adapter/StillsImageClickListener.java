/*
 * Click handler built for each stills page that keeps the page's pager position and passes it to
 * the adapter's ads listener.
 */
package com.braroza.cn.movie.common.view.adapter;

import android.view.View;

class StillsImageClickListener implements View.OnClickListener {
	
	final StillsImagePagerAdapter adapter;
	
	private final int position;
	
	StillsImageClickListener(StillsImagePagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so a listener set after the page was built still
		// receives the tap.
		if (adapter.adsClickListener != null) {
			adapter.adsClickListener.onAdClick(position);
		}
	}
}
