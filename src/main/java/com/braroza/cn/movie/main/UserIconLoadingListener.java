/*
 * Image-loader callbacks for the user avatar. A cancelled or failed load resets MainActivity's
 * userIcon to the default avatar drawable, while start and completion do nothing here.
 */
package com.braroza.cn.movie.main;

import android.graphics.Bitmap;
import android.view.View;

import com.braroza.cn.movie.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 获取用户头像的异步加载监听器。
 * 
 */
class UserIconLoadingListener implements ImageLoadingListener {

    final MainActivity activity;

    UserIconLoadingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Cancellation is treated like failure, so an interrupted load also ends on the default
        // avatar.
        activity.userIcon.setImageResource(R.drawable.icon_avatar);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.userIcon.setImageResource(R.drawable.icon_avatar);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
