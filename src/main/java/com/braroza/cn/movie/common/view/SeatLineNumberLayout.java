package com.braroza.cn.movie.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The row-number column beside the seat map: a translucent strip from the first to the last row,
 * moved and scaled with the map's zoom and pan (the row names are laid over it by the screen).
 */
public class SeatLineNumberLayout extends SeatOverlayView {

	public SeatLineNumberLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Black at alpha 0x66 of 0xFF, about 40% opacity.
		paint.setColor(0x66000000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (seatLayout == null || seatLayout.rowLabels.isEmpty()) {
			return;
		}
		int mapTop = readSeatLayout();
		float scale = values[Matrix.MSCALE_Y];
		// Falls back to the seat height when no row height is set.
		int rowHeight = seatLayout.rowHeight > 0 ? seatLayout.rowHeight : seatLayout.seatHeight;
		// The first seat's offset from the root, unscaled. The map's scale and vertical shift are
		// applied next.
		float firstRow = seatLayout.seatLocation[1] - seatLayout.rootLocation[1];
		float top = mapTop + firstRow * scale + values[Matrix.MTRANS_Y];
		// One row height per label, scaled: 10 rows of 40 at scale 1.5 make a strip 600 tall.
		float bottom = top + seatLayout.rowLabels.size() * rowHeight * scale;
		// A corner radius of half the width gives the strip round ends.
		float radius = getWidth() / 2f;
		canvas.drawRoundRect(new RectF(0, top, getWidth(), bottom), radius, radius, paint);
	}
}
