/*
 * Callback that gets a loaded drawable together with the string it was requested for.
 */
package com.braroza.cn.movie.util;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    void onImageLoaded(Drawable drawable, String s);
}
