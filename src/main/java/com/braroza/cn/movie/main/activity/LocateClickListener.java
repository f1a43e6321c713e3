/*
 * Starts a location fix when tapped, showing the activity's loading dialog first if one exists;
 * LocationResultCallback then receives the outcome and continues the lookup.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.common.AppStateManager;

class LocateClickListener implements View.OnClickListener {
	@Override
    public void onClick(View v) {
		
		if(activity.loadingDialog!=null){
			activity.loadingDialog.show();
		}
		AppStateManager.getInstance().startLocating(activity.context, new LocationResultCallback(this));
	}
	
	
	final SelectCinemaActivity activity;
	LocateClickListener(SelectCinemaActivity selectCinemaActivity){
		activity = selectCinemaActivity;
	}
}
