/*
 * Opens the agreement page in a web activity with a title bar when the view is clicked, using the
 * registration activity as the context.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.CommonUtils;

class AgreementClickListener2 implements View.OnClickListener {
    final RegisterActivity activity;

	AgreementClickListener2(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
        CommonUtils.startWebActivityWithTitleBar(activity,
                "http://m.cinema.example/webview/agree.fo");
	}
}
