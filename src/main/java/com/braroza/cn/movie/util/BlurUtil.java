/*
 * Makes a blurred copy of a bitmap and sets it as a view's background, and hands image loads to
 * the app-wide AppStateManager. The bitmap is drawn at a quarter of its size, then passed to
 * BitmapBlur.blur with 20 and true. The result is wrapped in a BitmapDrawable.
 */
package com.braroza.cn.movie.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.braroza.cn.movie.common.AppStateManager;

public class BlurUtil
{

    public BlurUtil()
    {
    }

    public static void setBlurredBackground(Bitmap bitmap, View rootActivity)
    {
        if(bitmap != null)
        {
            // downscale to a quarter before blurring
            Bitmap bOut = Bitmap.createBitmap((int)((float)bitmap.getWidth() / 4.0F), (int)((float)bitmap.getHeight() / 4.0F), android.graphics.Bitmap.Config.ARGB_8888);
            // Integer truncation sets the target size, so 1080x1920 becomes 270x480 and 1001 wide
            // becomes 250; a side under 4 pixels would give zero, which createBitmap rejects.
            Canvas canvas = new Canvas(bOut);
            // Scaling the canvas by the same quarter makes the full-size bitmap, drawn at the
            // origin, exactly fill the smaller target.
            canvas.scale(1.0F / 4.0F, 1.0F / 4.0F);
            Paint paint = new Paint();
            // Flag value 2 is Paint.FILTER_BITMAP_FLAG, which filters pixels while shrinking
            // instead of just dropping them.
            paint.setFlags(2);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
            Bitmap mBlotBitmap = BitmapBlur.blur(bOut, 20, true);
            rootActivity.setBackgroundDrawable(new BitmapDrawable(mBlotBitmap));
        }
    }

    public static void loadImage(String url, ImageCallback imageCallback)
    {
        AppStateManager.getInstance().getAnalytics().loadDrawable(url, imageCallback);
    }

    private static float radiusPx;
    private static float inSampleSize;
    private static int blurIterations;

    static 
    {
        radiusPx = 10F;
        inSampleSize = 10F;
        blurIterations = 7;
    }
}
