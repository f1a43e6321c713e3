/*
 * Captures the type List<Seat> so Gson can parse ScheduleSeatHandler's seat array through
 * getType().
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.Seat;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SeatListTypeToken3 extends TypeToken<List<Seat>>{
	final ScheduleSeatHandler handler;
	SeatListTypeToken3(ScheduleSeatHandler handler){
		this.handler = handler;
	}
}
