/*
 * Handler callback for FlashScreen that, on any message, empties the root layout and builds the
 * intro pages. It returns false, so the Handler's own handleMessage still runs.
 */
package com.braroza.cn.movie.main;

import android.os.Handler;
import android.os.Message;

class FlashScreenHandler implements Handler.Callback {

    private final FlashScreen screen;

    FlashScreenHandler(FlashScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean handleMessage(Message msg) {
        screen.rootLayout.removeAllViews();
        screen.initIntroPages();
        return false;
    }

}
