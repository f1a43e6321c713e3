/*
 * Gson type token for List<MovieSchedule>, used by ScheduleListHandler to parse the INFOS string
 * into the activity's schedule list.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.MovieSchedule;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ScheduleListToken extends TypeToken<List<MovieSchedule>> {
	final ScheduleListHandler handler;

	ScheduleListToken(ScheduleListHandler scheduleListHandler) {
		this.handler=scheduleListHandler;
	}

}
