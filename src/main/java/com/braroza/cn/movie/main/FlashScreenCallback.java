package com.braroza.cn.movie.main;

import com.braroza.cn.movie.common.LocationCallback;

/**
 * Implements LocationCallback for FlashScreen; onLocationResult ignores the result it is given.
 */
class FlashScreenCallback implements LocationCallback {

    private final FlashScreen screen;

    FlashScreenCallback(FlashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onLocationResult(boolean result) {
    }

}
