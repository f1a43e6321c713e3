/*
 * Click listener that dismisses open dialogs through DialogHelper and then finishes the web
 * activity.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class FinishClickListener implements View.OnClickListener {

	final WebActivity activity;
	
	FinishClickListener(final WebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		DialogHelper.dismissDialogs();
		activity.finish();
	}

}
