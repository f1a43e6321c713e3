/*
 * Sets the loaded logo drawable on MainActivity's ivMainLogo. A null drawable leaves the view
 * unchanged.
 */
package com.braroza.cn.movie.main;

import android.graphics.drawable.Drawable;

import com.braroza.cn.movie.util.ImageCallback;

/**
 * Logo图片加载完成的回调接口。
 * 
 */
class LogoImageCallback implements ImageCallback {

    final LogoHandler logoHandler;

    LogoImageCallback(LogoHandler logoHandler) {
        this.logoHandler = logoHandler;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, String imgUrl) {
        if (imageDrawable != null) {
            logoHandler.activity.ivMainLogo.setImageDrawable(imageDrawable);
        }
    }
}
