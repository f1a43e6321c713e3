/*
 * Handles a tap on one cinema in a dialog: a different cinema becomes current, goes into
 * AppStateManager, renames the label and triggers refresh; dialogs are dismissed either way.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.util.DialogHelper;

class CinemaChooseClickListener implements View.OnClickListener{
	final SelectScreeningsActivity activity;
	private final Cinema cinema;

	CinemaChooseClickListener(SelectScreeningsActivity activity, Cinema cinema) {
		this.activity=activity;
		this.cinema=cinema;
	}

	@Override
	public void onClick(View v) {
		// Comparing THAT_CD values means that picking the current cinema again reloads nothing.
		if(!this.cinema.getTHAT_CD().equals(this.activity.currentCinema.getTHAT_CD())){
			this.activity.currentCinema=this.cinema;
			AppStateManager.getInstance().setCinema(this.activity.currentCinema);
			
			this.activity.cinemaNameView.setText(this.activity.currentCinema.getTHAT_NM());
			this.activity.refresh();
		}
		DialogHelper.dismissDialogs();
	}
}
