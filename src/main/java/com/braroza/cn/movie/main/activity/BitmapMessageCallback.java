/*
 * Handles a message carrying a poster bitmap on the screenings screen: it shows the bitmap as the
 * poster, blurs it into the header background, hides the flying image and sets the title from the
 * current schedule.
 */
package com.braroza.cn.movie.main.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.braroza.cn.movie.util.BlurUtil;

class BitmapMessageCallback implements Handler.Callback {
    final SelectScreeningsActivity activity;

    BitmapMessageCallback(SelectScreeningsActivity selectScreeningsActivity) {
        activity = selectScreeningsActivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            Bitmap bitmap = (Bitmap)message.obj;
            activity.posterImage.setImageBitmap(bitmap);
            BlurUtil.setBlurredBackground(bitmap, activity.headerLayout);
            activity.posterImage.setDrawingCacheEnabled(true);
            activity.flyImage.setVisibility(View.GONE);
            activity.titleText.setText(activity.currentSchedule.getMOV_NM());
            // Re-opens the gate that ScheduleClickListener checks, so taps on the movie strip are
            // handled again.
            activity.firstLoad = true;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
