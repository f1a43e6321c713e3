/*
 * Receives the values entered in the member card password dialog. When oldPwd is non-empty, it
 * dismisses the dialogs and asks the activity to validate the card with that value. Otherwise it
 * does nothing.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.MemberCard;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.InputCallback;

class MemberPasswordInputCallback implements InputCallback {
	final MemberCardClickListener handler;
	private final MemberCard card;

	MemberPasswordInputCallback(MemberCardClickListener handler, MemberCard card) {
		this.handler = handler;
		this.card = card;
	}

	@Override
	public void onInput(String oldPwd, String pwd) {
		if (CommonUtils.isNotEmpty(oldPwd)) {
			DialogHelper.dismissDialogs();
			handler.adapter.activity.validateMemberCard(card, oldPwd);
		}
	}
}
