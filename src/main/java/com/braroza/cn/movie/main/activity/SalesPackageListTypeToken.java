/*
 * Captures the generic type List<ProductItem> so Gson can parse a JSON array into that list type.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.ProductItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SalesPackageListTypeToken extends TypeToken<List<ProductItem>> {
    final SelectSalesActivity activity;

    SalesPackageListTypeToken(SelectSalesActivity selectSalesActivity) {
        activity = selectSalesActivity;
    }
}
