/*
 * Handles the get-verification-code button. It checks that the typed text is a mobile number and
 * requests an SMS code unless one went to that number less than 60 seconds ago. The last send time
 * is read from preferences keyed by the number, in yyyyMMdd HHmmss form.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.EditText;

import java.util.Date;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * 获取验证码点击监听事件
 */
class PhoneVerifyClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    PhoneVerifyClickListener(UserInfoActivity activity, EditText phoneInput) {
        this.activity = activity;
        this.phoneInput = phoneInput;
    }

    private final EditText phoneInput;

    @Override
    public void onClick(View v) {
        activity.showLoading();
        String mobileNo = phoneInput.getText().toString();
        if (CommonUtils.isMobileNumber(mobileNo)) {
            String phoneNoStr = activity.prefs.getString(mobileNo, "");
            if (CommonUtils.isEmpty(phoneNoStr)) {
                activity.sendIdentifyCode(mobileNo);
            } else {
                Date phoneDate = CommonUtils.parseDate("yyyyMMdd HHmmss", phoneNoStr);
                if (phoneDate != null) {
                    long lastSent = new Date().getTime() - phoneDate.getTime();
                    // Example: a stored time 30 s ago gives a gap of 30000 ms and blocks the
                    // request; a stored time in the future gives a negative gap and is allowed.
                    if (lastSent > 0 && lastSent < 60000) {
                        activity.dismissLoading();
                        DialogHelper.showToastRes(activity, R.string.last_phone_get_less_then_60s);
                    } else {
                        activity.sendIdentifyCode(mobileNo);
                    }
                }
            }
        } else {
            activity.dismissLoading();
        }
    }

}
