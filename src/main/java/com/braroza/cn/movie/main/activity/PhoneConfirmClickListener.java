/*
 * Accepts the mobile number typed in the order screen's popup. Once it passes isMobileNumber, it
 * is copied into the activity's mobileText and the popup closes.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.EditText;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

class PhoneConfirmClickListener implements View.OnClickListener {
	
	private final EditText input;
	
	final OrderConfirmActivity activity;
	
	PhoneConfirmClickListener(OrderConfirmActivity context, EditText anInput) {
		this.activity = context;
		this.input = anInput;
	}

	@Override
	public void onClick(View v) {
		String mobile = input.getText().toString();
		// An empty entry does nothing, and an invalid one shows a toast; both keep the popup open.
		if (CommonUtils.isNotEmpty(mobile)) {
			if (CommonUtils.isMobileNumber(mobile)) {
				this.activity.mobileText.setText(mobile);
				this.activity.popupDialog.dismiss();
			} else {
				DialogHelper.showLongToastRes(activity, R.string.error_consignee);
			}
		}
	}

}
