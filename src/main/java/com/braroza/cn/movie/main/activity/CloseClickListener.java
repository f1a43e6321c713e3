/*
 * Closes the BecomeMemberActivity it was built with by calling finish when the attached view is
 * clicked.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final BecomeMemberActivity activity;

	CloseClickListener(BecomeMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
