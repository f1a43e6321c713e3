/*
 * Subclasses Gson's TypeToken so that getType returns List<MovieDetail> for parsing the expect
 * list.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.MovieDetail;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ExpectMovieListTypeToken extends TypeToken<List<MovieDetail>> {
	final ExpectListResponseHandler parent;
	
	ExpectMovieListTypeToken(ExpectListResponseHandler parent) {
		this.parent = parent;
	}
}
