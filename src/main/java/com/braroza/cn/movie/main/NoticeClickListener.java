/*
 * A click on the notice image opens a fixed notice page in the app's web activity through
 * CommonUtils.startWebActivity.
 */
package com.braroza.cn.movie.main;

import android.view.View;

import com.braroza.cn.movie.util.CommonUtils;

/**
 * 关于公告的图片点击监听器。
 * 
 */
class NoticeClickListener implements View.OnClickListener {
    final MainActivity activity;

    NoticeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.startWebActivity(activity, "http://m.movieapp.example/nofity/appFirst.fo");
    }

}
