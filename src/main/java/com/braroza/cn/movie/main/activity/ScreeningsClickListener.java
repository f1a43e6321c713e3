/*
 * Handles the buy button of a hot list row. With no cinema chosen in AppStateManager it shows a
 * message dialog. Otherwise it opens SelectScreeningsActivity with the movie's code as an extra.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.util.DialogHelper;

class ScreeningsClickListener implements View.OnClickListener {
	final HotMovieAdapter adapter;
	private final MovieDetail movie;

	ScreeningsClickListener(HotMovieAdapter adapter, MovieDetail movie) {
		this.adapter = adapter;
		this.movie = movie;
	}

	@Override
	public void onClick(View v) {
		if (AppStateManager.getInstance().getCinema() == null) {
			DialogHelper.showMessageDialog(adapter.activity, "");
		} else {
			Intent intent = new Intent(adapter.activity,
					SelectScreeningsActivity.class);
			intent.putExtra("", movie.getMOV_CD());
			adapter.activity.startActivity(intent);
		}
	}

}
