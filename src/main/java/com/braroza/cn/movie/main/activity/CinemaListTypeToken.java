/*
 * Gson type token whose getType() yields List<Cinema>, the generic type Gson cannot read from a
 * raw class.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.Cinema;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CinemaListTypeToken extends TypeToken<List<Cinema>> {
	final SelectScreeningsActivity activity;

	CinemaListTypeToken(SelectScreeningsActivity activity) {
		this.activity = activity;
	}

}
