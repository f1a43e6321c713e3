/*
 * Dismisses the open dialogs, opens the login screen with request code 10006, then finishes the
 * activity held by the given BecomeMemberResponseHandler, so that screen is left for login.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

class DismissAndExitClickListener implements View.OnClickListener {
	@Override
    public void onClick(final View v) {
		DialogHelper.dismissDialogs();
    	CommonUtils.startLoginActivity(host.activity, 10006);
    	host.activity.finish();
    }
	
	final BecomeMemberResponseHandler host;
	
	DismissAndExitClickListener(BecomeMemberResponseHandler expiredHandler){
		host = expiredHandler;
	}
}
