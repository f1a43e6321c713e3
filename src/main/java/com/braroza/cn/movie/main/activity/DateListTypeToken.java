/*
 * Captures the generic type List<ScreenDay> so Gson can parse the DATES array of a schedule reply
 * into it.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.ScreenDay;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class DateListTypeToken extends TypeToken<List<ScreenDay>> {
    final ScheduleLoadHandler handler;

    DateListTypeToken(ScheduleLoadHandler scheduleLoadHandler) {
        handler = scheduleLoadHandler;
    }
}
