/*
 * Shows MainGroup's tab bar on every top-visibility change while a MainGroup instance exists. The
 * onTop value is ignored, so both directions show the bar.
 */
package com.braroza.cn.movie.main;

import com.braroza.cn.movie.main.fragment.OnTopVisibilityListener;

/**
 * 主页面中对MainGroup可见性的变化监听器。
 * 
 */
class MainGroupRefreshListener implements OnTopVisibilityListener {

    final MainActivity activity;

    MainGroupRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopVisibilityChanged(boolean onTop) {
        if (MainGroup.getInstance() != null) {
            MainGroup.getInstance().showTabBar();
        }
    }
}
