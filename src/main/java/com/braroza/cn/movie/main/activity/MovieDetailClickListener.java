/*
 * Opens MovieDetailsActivity for the movie bound to a hot list row, passing its movie code as an
 * extra. HotMovieAdapter creates a new listener on each bind, so a recycled row opens its current
 * movie.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.bean.MovieDetail;

class MovieDetailClickListener implements View.OnClickListener {
	final HotMovieAdapter adapter;
	private final MovieDetail movie;

	MovieDetailClickListener(HotMovieAdapter adapter, MovieDetail movie) {
		this.adapter = adapter;
		this.movie = movie;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,
				MovieDetailsActivity.class);
		intent.putExtra("",
				movie.getMOV_CD());
		adapter.activity.startActivity(intent);
	}

}
