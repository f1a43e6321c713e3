/*
 * Closes the share panel of MovieDetailsActivity by giving it the pre_bottom_out animation and
 * then hiding both the panel and its dim background.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.braroza.cn.movie.R;

class ShareDialogCloseListener implements View.OnClickListener {

	final MovieDetailsActivity activity;

	ShareDialogCloseListener(MovieDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.shareDialog.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.pre_bottom_out));
		activity.shareDialog.setVisibility(View.GONE);
		activity.dialogBg.setVisibility(View.GONE);
	}

}
