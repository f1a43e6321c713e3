/*
 * Handler callback that hides the fragment's ivAixin once the delayed message sent by wannaCheck
 * arrives; returning false also lets the Handler's own handleMessage run.
 */
package com.braroza.cn.movie.main.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AixinHideCallback implements Handler.Callback {

	final MovieFrament fragment;

	AixinHideCallback(MovieFrament fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		fragment.ivAixin.setVisibility(View.GONE);
		return false;
	}
}
