/*
 * Exposes a native bitmap blur routine, loading the JNI_ImageBlur library once when the class is
 * initialized, before any call to it.
 */
package com.dalvarex.blurdemo.jni;

import android.graphics.Bitmap;

public class ImageBlur {   
	static {   
		System.loadLibrary ("JNI_ImageBlur");   
	}   
	/**  	 
	 * 对图像进行模糊处理。  	 
	 * @param bmp 需要进行模糊处理的图像。  	 
	 */
	public static native void blurBitMap(Bitmap   bmp, int radius);   
}
