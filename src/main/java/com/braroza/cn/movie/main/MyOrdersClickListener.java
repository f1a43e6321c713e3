/*
 * Opens the order list web page from the side menu and closes the menu, with no login check,
 * unlike the card entry.
 */
package com.braroza.cn.movie.main;

import android.view.View;

import com.braroza.cn.movie.util.CommonUtils;

class MyOrdersClickListener implements View.OnClickListener {

    final MainGroup group;

    MyOrdersClickListener(MainGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.startWebActivity(group, "http://m.movieapp.example/webview/orderList.fo");
        group.resideMenu.closeMenu();
    }

}
