/*
 * Closes the share panel on the cinema details screen: the panel hides with a slide-down
 * animation, and the mask view behind it hides too.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.braroza.cn.movie.R;

/**
 * 分享窗体点击事件
 */
class CinemaHideClickListener implements View.OnClickListener {

	final CinemaDetailsActivity activity;
	
	CinemaHideClickListener(final CinemaDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.shareLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_down));
		activity.shareLayout.setVisibility(View.GONE); 
		activity.shareMaskView.setVisibility(View.GONE);
	}

}
