/*
 * Gson TypeToken subclass whose type argument, List<MovieDetail>, is read at runtime when the
 * coming-movie list is parsed.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.MovieDetail;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MovieListTypeToken extends TypeToken<List<MovieDetail>> {

	final CommingResponseHandler responseHandler;

	MovieListTypeToken(CommingResponseHandler responseHandler) {
		super();
		this.responseHandler = responseHandler;
	}
}
