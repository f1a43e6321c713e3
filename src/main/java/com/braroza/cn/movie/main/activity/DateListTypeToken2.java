/*
 * Gson type token for List<ScreenDay>, used by ScheduleByMovieHandler to parse the DATES string
 * into day groups.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.ScreenDay;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class DateListTypeToken2 extends TypeToken<List<ScreenDay>> {
	final ScheduleByMovieHandler handler;

	DateListTypeToken2(ScheduleByMovieHandler scheduleByMovieHandler) {
		handler=scheduleByMovieHandler;
	}

}
