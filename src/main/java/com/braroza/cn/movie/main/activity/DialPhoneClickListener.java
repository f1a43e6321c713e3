/*
 * Closes open dialogs and opens the phone dialer with the cinema's number filled in, using an
 * ACTION_DIAL intent on a tel: URI; the user still places the call.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

/**
 * 影院拨打电话
 */
class DialPhoneClickListener implements View.OnClickListener {

	final CinemaDetailsActivity activity;
	
	private final String phone;
	
	DialPhoneClickListener(final CinemaDetailsActivity activity, final String phone){
		this.activity = activity;
		this.phone = phone;
	}
	
	@Override
	public void onClick(View v) {
		DialogHelper.dismissDialogs();
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));  
	    activity.startActivity(intent);
	}

}
