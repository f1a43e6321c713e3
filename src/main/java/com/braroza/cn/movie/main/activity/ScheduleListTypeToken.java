/*
 * Captures List<MovieSchedule> for Gson; ScheduleLoadHandler parses both INFOS and MOVES with it.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.MovieSchedule;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ScheduleListTypeToken extends TypeToken<List<MovieSchedule>> {
    final ScheduleLoadHandler handler;

    ScheduleListTypeToken(ScheduleLoadHandler scheduleLoadHandler) {
        handler = scheduleLoadHandler;
    }
}
