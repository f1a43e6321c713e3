/*
 * Captures List of GoodsSale as a runtime Type, so Gson builds typed sale items from SALES.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.GoodsSale;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SalesListTypeToken extends TypeToken<List<GoodsSale>> {
	final OrderDetailHandler handler;

	SalesListTypeToken(OrderDetailHandler handler) {
		this.handler = handler;
	}
}
