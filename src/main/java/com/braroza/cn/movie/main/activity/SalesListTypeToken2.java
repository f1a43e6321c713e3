/*
 * Captures List<GoodsSale> as a runtime Type, which OrderDetailResponseHandler passes to Gson for
 * the SALES array.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.GoodsSale;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SalesListTypeToken2 extends TypeToken<List<GoodsSale>> {
    final OrderDetailResponseHandler handler;

	SalesListTypeToken2(OrderDetailResponseHandler handler) {
        this.handler = handler;
    }
}
