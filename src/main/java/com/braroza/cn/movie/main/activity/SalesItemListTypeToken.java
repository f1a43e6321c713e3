/*
 * Captures the generic type List<SeatInfo> so Gson can parse a JSON array into that list type.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.SeatInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SalesItemListTypeToken extends TypeToken<List<SeatInfo>> {
    final SelectSalesActivity activity;

    SalesItemListTypeToken(SelectSalesActivity selectSalesActivity) {
        activity = selectSalesActivity;
    }
}
