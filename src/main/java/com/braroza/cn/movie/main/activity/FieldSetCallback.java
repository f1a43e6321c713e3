/*
 * Date picker callback. It writes the chosen date into the birthday field, flags the birthday as
 * changed and shows the activity's save button so the edit can be submitted.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.view.OnDateSelectedListener;

class FieldSetCallback implements OnDateSelectedListener {
    final UserInfoActivity activity;

    FieldSetCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date) {
        activity.birthdayText.setText(date);
        activity.birthdayChanged = true;
        activity.showSaveButton();
    }
}
