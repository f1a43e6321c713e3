/*
 * Dismisses any open dialogs and closes the seat screen; ScheduleSeatHandler attaches it to the
 * dialog shown when reading the seat response throws.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class FinishOnErrorClickListener implements View.OnClickListener{
	@Override
    public void onClick(View v) {
		DialogHelper.dismissDialogs();
		handler.activity.finish();
    }
	
	final ScheduleSeatHandler handler;
	
	FinishOnErrorClickListener(ScheduleSeatHandler handler){
		this.handler = handler;
	}
}
