/*
 * A TypeToken subclass whose generic superclass, List<Notice>, Gson reads at runtime to parse the
 * notice array.
 */
package com.braroza.cn.movie.main;

import com.braroza.cn.movie.common.bean.Notice;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 用于解析公告列表的类型声明
 * 
 */
class LoadingImageTypeToken extends TypeToken<List<Notice>> {

    final LoadingImageHandler handler;

    LoadingImageTypeToken(LoadingImageHandler handler) {
        this.handler = handler;
    }
}
