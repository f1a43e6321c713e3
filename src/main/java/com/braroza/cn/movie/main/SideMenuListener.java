/*
 * Receives the side menu's open and close events; both callbacks are empty, so moving the menu has
 * no effect in MainActivity.
 */
package com.braroza.cn.movie.main;

import com.braroza.cn.movie.common.view.reside.menu.ResideMenuListener;

/**
 * 侧滑菜单的监听器
 * 
 */
class SideMenuListener implements ResideMenuListener {

    final MainActivity activity;

    SideMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuOpened() {
    }

    @Override
    public void onMenuClosed() {
    }
}
