package com.braroza.cn.movie.main;

import com.braroza.cn.movie.common.LocationCallback;

/**
 * Implements LocationCallback for IntroActivity; onLocationResult ignores the result it is given.
 */
class IntroCallback implements LocationCallback {

    private final IntroActivity activity;

    IntroCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(boolean result) {
    }

}
