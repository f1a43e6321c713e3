package com.braroza.cn.movie.util;

import android.graphics.Bitmap;

/**
 * Blur in plain Java: three passes of a horizontal and a vertical box blur of the given radius,
 * which come close to a Gaussian blur.
 */
public class BitmapBlur {

	/** Blurs source itself when it may be reused (and is mutable), else a copy of it. */
	public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
		// The copy is mutable ARGB_8888 because setPixels below needs a mutable bitmap. When a
		// copy is made, source is left untouched.
		Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
		// A radius below 1 skips the blur, but the result is still a copy when source could not be
		// reused.
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// Receives each horizontal pass, which the vertical pass then reads back into pixels.
		int[] tmp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, tmp, w, h, radius, 1, w);
			// Swapped roles: lines are columns of length h, neighbours are w apart, and columns
			// are 1 apart.
			boxBlur(tmp, pixels, h, w, radius, w, 1);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel with radius neighbours on either side along one direction: lines of
	 * length len, count lines, step between neighbours, lineStep between lines.
	 */
	private static void boxBlur(int[] in, int[] out, int len, int count, int radius, int step, int lineStep) {
		for (int line = 0; line < count; line++) {
			int base = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, so edge pixels average fewer values. With
				// radius 2, i = 0 averages 3 pixels.
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int p = in[base + k * step];
					// Unsigned shift, so an alpha above 127 is not sign-extended.
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				// Integer division truncates each channel, and each average stays within 0..255.
				out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
