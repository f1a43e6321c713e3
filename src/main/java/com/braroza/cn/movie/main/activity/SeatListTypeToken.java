/*
 * Captures List of SeatSale as a runtime Type, so Gson builds typed seat items from SEATS.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.SeatSale;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SeatListTypeToken extends TypeToken<List<SeatSale>> {
	final OrderDetailHandler handler;

	SeatListTypeToken(OrderDetailHandler handler) {
		this.handler = handler;
	}
}
