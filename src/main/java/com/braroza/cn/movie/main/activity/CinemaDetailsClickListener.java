/*
 * Dismisses open dialogs, then opens CinemaDetailsActivity with this cinema's THAT_CD as an extra.
 * It uses request code 1, so the result comes back to SelectScreeningsActivity's onActivityResult.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.util.DialogHelper;

class CinemaDetailsClickListener implements View.OnClickListener {
	
	final SelectScreeningsActivity activity;
	
	private final Cinema cinema;
	
	CinemaDetailsClickListener(SelectScreeningsActivity activity, Cinema cinema) {
		this.activity = activity;
		this.cinema = cinema;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissDialogs();
		Intent intent = new Intent(this.activity, CinemaDetailsActivity.class);
		intent.putExtra("THAT_CD", this.cinema.getTHAT_CD());
		this.activity.startActivityForResult(intent, 1);
	}

}
