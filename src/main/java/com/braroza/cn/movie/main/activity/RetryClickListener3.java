/*
 * Retry handler that calls loadNearestCity to send the nearest-city query again; it keeps no state
 * of its own.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

class RetryClickListener3 implements View.OnClickListener {
	final SelectScreeningsActivity activity;


	RetryClickListener3(SelectScreeningsActivity selectScreeningsActivity) {
		this.activity = selectScreeningsActivity;
	}

	@Override
	public void onClick(View v) {		
		this.activity.loadNearestCity();
	}
}
