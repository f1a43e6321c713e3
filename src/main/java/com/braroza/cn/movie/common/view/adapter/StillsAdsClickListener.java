/*
 * Callback for stills page taps; it receives the tapped page's pager position.
 */
package com.braroza.cn.movie.common.view.adapter;

public interface StillsAdsClickListener {
	void onAdClick(int position);
}
