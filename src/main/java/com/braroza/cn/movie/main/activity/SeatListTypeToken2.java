/*
 * Captures List<SeatSale> as a runtime Type, which OrderDetailResponseHandler passes to Gson for
 * the SEATS array.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.SeatSale;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SeatListTypeToken2 extends TypeToken<List<SeatSale>> {
    final OrderDetailResponseHandler handler;

    SeatListTypeToken2(OrderDetailResponseHandler handler) {
        this.handler = handler;
    }
}
