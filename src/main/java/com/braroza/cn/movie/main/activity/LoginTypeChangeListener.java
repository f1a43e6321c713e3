/*
 * Switches LoginActivity between phone and email login from the radio group. The phone button sets
 * phoneLoginMode, highlights the left tab, and shows phoneLayout with codeLayout hidden; the email
 * button does the reverse. LoginResponseHandler reads phoneLoginMode to decide the stored mobile
 * number and whether credentials are saved for auto-login.
 */
package com.braroza.cn.movie.main.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;

import com.braroza.cn.movie.R;

class LoginTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
	final LoginActivity activity;

	LoginTypeChangeListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked id is read from the group instead of from the checkedId argument. An id
		// matching neither button changes nothing.
		if (group.getCheckedRadioButtonId() == R.id.radio_phone) {
			activity.phoneLoginMode = true;
			activity.phoneRadio
					.setBackgroundResource(R.drawable.reg_type_hl_left);
			activity.emailRadio.setBackgroundDrawable(null);
			activity.phoneRadio.setTextColor(Color.parseColor(""));
			activity.emailRadio.setTextColor(Color.parseColor(""));
			activity.phoneLayout.setVisibility(View.VISIBLE);
			activity.codeLayout.setVisibility(View.GONE);
		} else if (group.getCheckedRadioButtonId() == R.id.radio_email) {
			activity.phoneLoginMode = false;
			activity.emailRadio
					.setBackgroundResource(R.drawable.reg_type_hl_right);
			activity.phoneRadio.setBackgroundDrawable(null);
			activity.emailRadio.setTextColor(Color.parseColor(""));
			activity.phoneRadio.setTextColor(Color.parseColor(""));
			activity.phoneLayout.setVisibility(View.GONE);
			activity.codeLayout.setVisibility(View.VISIBLE);
		}
	}
}
