/*
 * Captures List<Sales> for Gson; SalesLoadHandler uses it to parse the SALES array.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.Sales;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SalesTypeToken extends TypeToken<List<Sales>> {
    final SalesLoadHandler handler;

    SalesTypeToken(SalesLoadHandler salesLoadHandler) {
        handler = salesLoadHandler;
    }
}
