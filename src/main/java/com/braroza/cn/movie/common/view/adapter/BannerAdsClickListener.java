/*
 * Callback for banner page taps; it receives the tapped page's pager position.
 */
package com.braroza.cn.movie.common.view.adapter;

public interface BannerAdsClickListener {
	void onAdClick(int position);
}
