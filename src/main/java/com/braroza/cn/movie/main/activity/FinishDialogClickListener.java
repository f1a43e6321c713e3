/*
 * Button listener for the dialog that shows the server's RS_MSG text; it closes all dialogs and
 * then finishes the details activity held by the response handler.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class FinishDialogClickListener implements View.OnClickListener {
	final MovieDetailsResponseHandler handler;

	FinishDialogClickListener(MovieDetailsResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissDialogs();
		handler.activity.finish();
	}
}
