/*
 * Starts MainGroup and then finishes IntroActivity, so the intro screen is gone from the back
 * stack once the main screen opens.
 */
package com.braroza.cn.movie.main;

import android.content.Intent;

/**
 * 开始跳转至主界面的线程。
 * 
 */
class StartMainRunnable implements Runnable {
    final IntroActivity activity;

    StartMainRunnable(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainGroup.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
