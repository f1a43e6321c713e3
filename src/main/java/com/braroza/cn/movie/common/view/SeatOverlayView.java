package com.braroza.cn.movie.common.view;

import java.util.Arrays;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Base of the views drawn over the seat map: they redraw whenever the map's zoom/pan matrix has
 * changed since their last drawing.
 */
abstract class SeatOverlayView extends View implements ViewTreeObserver.OnPreDrawListener {
	ReservationSeatLayout seatLayout;
	final float[] values = new float[9];
	/**
	 * Null until the first drawing, so the first pre-draw always invalidates.
	 */
	private float[] drawnValues;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	SeatOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSeatLayout(ReservationSeatLayout seatLayout) {
		this.seatLayout = seatLayout;
		// Listens on the map's tree, so every frame of the map checks this overlay.
		seatLayout.getViewTreeObserver().addOnPreDrawListener(this);
	}

	/** Reads the map's matrix and the map's top relative to this view. */
	int readSeatLayout() {
		seatLayout.matrix.getValues(values);
		drawnValues = values.clone();
		int[] mine = new int[2];
		int[] map = new int[2];
		getLocationOnScreen(mine);
		seatLayout.getLocationOnScreen(map);
		// Positive when the map's top lies below this view's top.
		return map[1] - mine[1];
	}

	public boolean onPreDraw() {
		float[] now = new float[9];
		seatLayout.matrix.getValues(now);
		if (!Arrays.equals(now, drawnValues)) {
			invalidate();
		}
		// Returning true lets the frame go on drawing.
		return true;
	}
}
