/*
 * Captures the generic type List<City> at runtime, so Gson can turn a JSON array into a list of
 * City objects through getType().
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.City;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CityListTypeToken extends TypeToken<List<City>>{
	final SelectCinemaActivity activity;
	
	CityListTypeToken(SelectCinemaActivity selectCinemaActivity){
		activity = selectCinemaActivity;
	} 
}
