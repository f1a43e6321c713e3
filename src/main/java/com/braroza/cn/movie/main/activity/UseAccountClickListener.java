/*
 * Button of the duplicate-account dialog. It closes dialogs, switches the login type group to
 * radio_phone and fills the phone field with the number the code was requested for.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;

class UseAccountClickListener implements View.OnClickListener {

	final SendCodeResponseHandler2 handler;
	private final String phone;

	UseAccountClickListener(SendCodeResponseHandler2 handler, String phone) {
		this.handler = handler;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissDialogs();
		handler.activity.loginTypeGroup.check(R.id.radio_phone);
		handler.activity.phoneInput.setText(phone);
	}

}
