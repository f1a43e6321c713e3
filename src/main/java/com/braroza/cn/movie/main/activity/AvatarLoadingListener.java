/*
 * Universal Image Loader callback for the avatar download. When a load fails, the activity's
 * avatar image falls back to the head_bg drawable. Start and completion do nothing here.
 */
package com.braroza.cn.movie.main.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.braroza.cn.movie.R;

class AvatarLoadingListener implements ImageLoadingListener {
    final UserInfoActivity activity;

    AvatarLoadingListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
        // Cancellation uses the same fallback as a failure, so a cancelled load does not leave the
        // avatar empty.
        activity.avatarImage.setImageResource(R.drawable.head_bg);
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1,
                                FailReason arg2) {
        activity.avatarImage.setImageResource(R.drawable.head_bg);
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
    }
}
