/*
 * Opens the member card list from the side menu. Members (type "1") get the card web page, other
 * logged-in users get the become-member flow with request 10004, and logged-out users get the
 * login screen with request 10008, which MainGroup.onActivityResult handles; each branch closes
 * the menu.
 */
package com.braroza.cn.movie.main;

import android.content.Intent;
import android.view.View;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.main.activity.LoginActivity;
import com.braroza.cn.movie.util.CommonUtils;

class MyCardsClickListener implements View.OnClickListener {

    final MainGroup group;

    MyCardsClickListener(MainGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        if (AppStateManager.getInstance().isLoggedIn()) {
            // Reads the user from AppStateManager at click time, not from MainGroup's cached
            // field.
            if ("1".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())) {
                CommonUtils.startWebActivity(group, "http://m.movieapp.example/webview/mbrCardList.fo");
                group.resideMenu.closeMenu();
            } else {
                CommonUtils.startBecomeMemberActivity(group, 10004);
                group.resideMenu.closeMenu();
            }
        } else {
            Intent intent = new Intent(group, LoginActivity.class);
            group.startActivityForResult(intent, 10008);
            group.resideMenu.closeMenu();
        }
    }

}
