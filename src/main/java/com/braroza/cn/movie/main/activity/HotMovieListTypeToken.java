/*
 * Subclassed so that Gson can read the full List<MovieDetail> type through getType; owner is only
 * stored.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.MovieDetail;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class HotMovieListTypeToken extends TypeToken<List<MovieDetail>> {
	final HotMoviesHandler owner;

	HotMovieListTypeToken(HotMoviesHandler handler) {
		owner = handler;
	}
}
