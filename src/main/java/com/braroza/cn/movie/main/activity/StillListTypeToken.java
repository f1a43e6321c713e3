/*
 * Subclassing TypeToken keeps the generic type List<HashMap<String, String>> available at runtime,
 * so Gson can deserialize into it.
 */
package com.braroza.cn.movie.main.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

class StillListTypeToken extends TypeToken<List<HashMap<String, String>>> {

	final MovieDetailsResponseHandler handler;

	StillListTypeToken(MovieDetailsResponseHandler handler) {
		super();
		this.handler = handler;
	}

}
