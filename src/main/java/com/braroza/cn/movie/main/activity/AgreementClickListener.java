/*
 * Opens a fixed agreement web page in a web screen with a title bar on each click, using the
 * BecomeMemberActivity it holds as context.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.CommonUtils;

class AgreementClickListener implements View.OnClickListener {
	final BecomeMemberActivity activity;

	AgreementClickListener(BecomeMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.startWebActivityWithTitleBar(activity,
				"http://m.cinema.example/webview/agree.fo");
	}
}
