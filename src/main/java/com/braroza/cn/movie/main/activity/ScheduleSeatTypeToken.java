/*
 * Captures the type List<Seat> so Gson can parse LoadSeatHandler's seat array through getType().
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.Seat;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ScheduleSeatTypeToken extends TypeToken<List<Seat>>{
	ScheduleSeatTypeToken(LoadSeatHandler loadSeatHandler){
		handler = loadSeatHandler;
	}
	final LoadSeatHandler handler;
}
