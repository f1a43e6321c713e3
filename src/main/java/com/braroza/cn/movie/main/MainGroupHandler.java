/*
 * Maps tab message codes from TabCheckedListener to MainGroup's tab methods: 0 home, 1 activities,
 * 2 community, 3 store; other codes are ignored. It is built with the default constructor, so it
 * handles messages on the looper of the thread that creates it.
 */
package com.braroza.cn.movie.main;

import android.os.Handler;
import android.os.Message;

class MainGroupHandler extends Handler {

    final MainGroup group;

    MainGroupHandler(MainGroup group) {
        super();
        this.group = group;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                group.showMainTab();
                break;
            case 1:
                group.showActivitiesTab();
                break;
            case 2:
                group.showCommunityTab();
                break;
            case 3:
                group.showStoreTab();
                break;
            default:
                break;
        }
    }

}
