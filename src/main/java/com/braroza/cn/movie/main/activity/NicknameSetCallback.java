/*
 * Gender picker callback. It writes the chosen value into the gender field, flags sexChanged and
 * shows the activity's save button so the change can be submitted.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.view.OnGenderSelectedListener;

class NicknameSetCallback implements OnGenderSelectedListener {
    final UserInfoActivity activity;

    NicknameSetCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGenderSelected(String gender) {
        activity.genderText.setText(gender);
        activity.sexChanged = true;
        activity.showSaveButton();
    }
}
