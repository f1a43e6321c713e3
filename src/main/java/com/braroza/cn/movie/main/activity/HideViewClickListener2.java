/*
 * Closes the web screen's share panel: the panel slides down, and both it and its mask view go to
 * GONE, so neither takes up layout space.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.braroza.cn.movie.R;

class HideViewClickListener2 implements View.OnClickListener {

	final WebActivity activity;
	
	HideViewClickListener2(final WebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.shareLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_down));
		activity.shareLayout.setVisibility(View.GONE); 
		activity.shareMask.setVisibility(View.GONE);
	}

}
