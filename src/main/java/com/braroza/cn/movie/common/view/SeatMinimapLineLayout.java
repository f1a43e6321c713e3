package com.braroza.cn.movie.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The frame over the seat minimap that marks which part of the map is on screen at the current
 * zoom and pan; it fills this view as the whole map does the minimap.
 */
public class SeatMinimapLineLayout extends SeatOverlayView {

	public SeatMinimapLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// the frame shows with the minimap, which the map shows only while it is touched
		if (seatLayout == null || seatLayout.getWidth() == 0 || seatLayout.getHeight() == 0
				|| seatLayout.minimapView.getVisibility() != VISIBLE) {
			return;
		}
		// Records the matrix being drawn, so onPreDraw stops invalidating until it changes again.
		readSeatLayout();
		// One scale serves both axes. With scale 2, MTRANS_X −200 and mapW 400, left = 200 / 2 /
		// 400 = 0.25 and right = 0.75, so the frame covers the middle half.
		float scale = values[Matrix.MSCALE_X];
		float mapW = seatLayout.getWidth();
		float mapH = seatLayout.getHeight();
		// The visible part of the map in map coordinates, as fractions of the map.
		float left = -values[Matrix.MTRANS_X] / scale / mapW;
		float top = -values[Matrix.MTRANS_Y] / scale / mapH;
		float right = left + 1 / scale;
		float bottom = top + 1 / scale;
		// Clamped to the view's edges when the pan shows space beyond the map.
		canvas.drawRect(Math.max(0, left) * getWidth(), Math.max(0, top) * getHeight(),
				Math.min(1, right) * getWidth(), Math.min(1, bottom) * getHeight(), paint);
	}
}
