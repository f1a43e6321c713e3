/*
 * Draws the image's bitmap as a centre-cropped disc that fills the shorter side of the view, then
 * strokes a ring of border_width along its outer edge. The attributes are read once in the
 * constructor, and each onDraw builds a new shader for the current bitmap and view size.
 */
package com.braroza.cn.movie.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.braroza.cn.movie.R;

/**
 * Round avatar: draws its bitmap centre-cropped into a circle, with a border ring of the given
 * width and colour (inside the image when border_overlay is set, around it otherwise).
 */
public class CircleImageView extends ImageView {
	private final int borderWidth;
	private final boolean borderOverlay;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		borderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Drawables that are not bitmaps, and a view not yet laid out, fall back to plain
		// ImageView drawing.
		if (!(drawable instanceof BitmapDrawable) || getWidth() == 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float outer = Math.min(cx, cy);
		// With overlay set, the ring lies over the picture's edge; otherwise the disc shrinks by
		// the border width to leave room for it.
		float radius = borderOverlay ? outer : outer - borderWidth;
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Scales the bitmap's shorter side to the disc's diameter and centres it, which is a
		// centre crop. Example: a 200×200 view with border 4 and no overlay has radius 96, so a
		// 300×400 bitmap gets scale 192/300 = 0.64, becomes 192×256 and is shifted by (4, −28).
		float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		shader.setLocalMatrix(matrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, bitmapPaint);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so a radius of outer minus half the width keeps the
			// whole ring inside the view.
			canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
		}
	}
}
