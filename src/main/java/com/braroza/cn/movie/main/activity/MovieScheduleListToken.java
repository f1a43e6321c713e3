/*
 * Gson type token for List<MovieSchedule>; ScheduleByMovieHandler uses it to turn the INFOS string
 * into the activity's full schedule list.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.MovieSchedule;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MovieScheduleListToken extends TypeToken<List<MovieSchedule>> {
	final ScheduleByMovieHandler handler;

	MovieScheduleListToken(ScheduleByMovieHandler scheduleByMovieHandler) {
		handler=scheduleByMovieHandler;
	}

}
