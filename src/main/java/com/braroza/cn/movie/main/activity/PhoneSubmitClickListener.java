/*
 * On a submit click, reads the phone, verification-code and new-phone fields and passes them to
 * UserInfoActivity.updatePhoneNo. If the phone fails CommonUtils.isMobileNumber, only a toast is
 * shown.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.EditText;

import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * 手机验证码提交按钮
 *
 */
class PhoneSubmitClickListener implements View.OnClickListener {
	final UserInfoActivity activity;
	private final EditText phoneEdit;
	private final EditText codeEdit;
	/**
	 * Its text is passed as the third argument, newPhone. How that value is used is up to
	 * updatePhoneNo.
	 */
	private final EditText editText;
	
	PhoneSubmitClickListener(UserInfoActivity activity, EditText phoneEdit, EditText codeEdit, EditText editText) {
		this.activity = activity;
		this.phoneEdit = phoneEdit;
		this.codeEdit = codeEdit;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		// 提交更新手机号码前，对手机号进行是否合格判断,不合格给与错误提示
		// 手机号码为必填
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String newPhone = editText.getText().toString();
		// The branch depends only on the result of CommonUtils.isMobileNumber for phone; code and
		// newPhone are not checked here.
		if (!CommonUtils.isMobileNumber(phone)) {
			DialogHelper.showToast(activity,"请填写正确的手机号码");
		} else {
			// The three values are passed exactly as typed, without trimming.
			activity.updatePhoneNo(phone, code, newPhone);
		}
	}
}
