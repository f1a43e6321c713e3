/*
 * Dismisses any open dialogs and closes the seat screen; ScheduleSeatHandler attaches it to the
 * dialog shown when the server rejects a seat query.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class CloseDialogClickListener implements View.OnClickListener{
	@Override
    public void onClick(View v) {
		DialogHelper.dismissDialogs();
		handler.activity.finish();
    }
	
	final ScheduleSeatHandler handler;
	
	CloseDialogClickListener(ScheduleSeatHandler handler){
		this.handler = handler;
	}
}
