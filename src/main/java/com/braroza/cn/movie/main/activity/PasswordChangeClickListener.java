/*
 * Change-password submit handler. It reads the verification code, the new password and its
 * confirmation, then checks the new password against the account's mobile number. It then requires
 * the two entries to match before asking the activity to update the password. Each failed check
 * shows its own toast, and nothing is sent.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.EditText;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.view.XEditText;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * Click listener for the "Change Password" button in the change-password dialog.
 * Validates the entered fields before submitting the password change request.
 */
class PasswordChangeClickListener implements android.view.View.OnClickListener {
    final UserInfoActivity activity;
    private final EditText verifyCodeField;
    private final XEditText newPasswordField;
    private final EditText confirmPasswordField;

    PasswordChangeClickListener(UserInfoActivity activity, EditText mPwdVerifyCodeN, XEditText mPwdNew, EditText mPwdNewP) {
        this.activity = activity;
        this.verifyCodeField = mPwdVerifyCodeN;
        this.newPasswordField = mPwdNew;
        this.confirmPasswordField = mPwdNewP;
    }

    @Override
    public void onClick(View v) {
        String verifyCode = verifyCodeField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();

        // Validate the new password, passing the mobile number without dashes
        if (CommonUtils.isValidPassword(activity.mobileText.getText().toString().replace("-", ""), newPassword)) {
            // Matching is checked only after the password rules pass, so a rule failure shows
            // text_change_pwd_tip even when the two entries also differ.
            if (newPassword.equals(confirmPassword)) {
                // The verification code is passed on without any check, so an empty field reaches
                // updatePassword as an empty string.
                activity.updatePassword(verifyCode, newPassword);
            } else {
                DialogHelper.showToastRes(activity, R.string.text_change_pwd_tip3);
            }
        } else {
            DialogHelper.showToastRes(activity, R.string.text_change_pwd_tip);
        }
    }
}
