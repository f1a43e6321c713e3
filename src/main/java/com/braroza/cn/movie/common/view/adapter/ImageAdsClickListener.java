/*
 * Callback for image page taps; it receives the tapped page's pager position.
 */
package com.braroza.cn.movie.common.view.adapter;

public interface ImageAdsClickListener {
	void onAdClick(int position);
}
