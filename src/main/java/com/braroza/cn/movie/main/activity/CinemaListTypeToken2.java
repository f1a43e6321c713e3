/*
 * Gson type token that carries the generic type List of Cinema, so a JSON array can be parsed into
 * cinema objects despite type erasure.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.Cinema;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CinemaListTypeToken2 extends TypeToken<List<Cinema>> {
	
	final WebActivity_SelectThat activity;
	
	CinemaListTypeToken2(WebActivity_SelectThat activity) {
		this.activity = activity;
	}
	
}
