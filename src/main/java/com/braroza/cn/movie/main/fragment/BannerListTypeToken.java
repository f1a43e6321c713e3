/*
 * Captures the generic type List<MovieFileLink> so Gson can build a typed list from the banner
 * JSON in AdvertListHandler.
 */
package com.braroza.cn.movie.main.fragment;

import com.braroza.cn.movie.common.bean.MovieFileLink;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BannerListTypeToken extends TypeToken<List<MovieFileLink>> {
    final AdvertListHandler advertHandler;

    BannerListTypeToken(AdvertListHandler advertlisthandler) {
        super();
        advertHandler = advertlisthandler;
    }
}
