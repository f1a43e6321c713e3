/*
 * Splits its height into 27 equal cells, "#" then A to Z, and draws one letter centred in each. A
 * touch maps its y to a cell, shows that letter in the popup view found by init, and moves the
 * list through the letter-to-row map. A show task is posted on each touch and a hide task 500 ms
 * after release. setHight replaces the view height in both drawing and touch mapping.
 */
package com.braroza.cn.movie.common.view;

import java.util.HashMap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braroza.cn.movie.R;

/**
 * A–Z fast-scroll bar beside the city list: touching a letter shows it in the popup and moves
 * the list to the first row under that letter; the popup hides shortly after release.
 */
public class QuickAlphabeticBar extends View {
	static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	View popupView;
	private ListView listView;
	/**
	 * Maps a letter to the adapter row of its first entry; letters missing from the map leave the
	 * list where it is.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private int barHeight;
	private final Handler handler = new Handler();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void init(Activity activity) {
		popupView = activity.findViewById(R.id.fast_position);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	public void setHight(int height) {
		barHeight = height;
		invalidate();
	}

	private int height() {
		// A height of 0 or less from setHight falls back to the view's own height.
		return barHeight > 0 ? barHeight : getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			handler.postDelayed(new QuickAlphabeticBarHideTask(this), 500);
			return true;
		}
		// With no usable height, no cell can be picked; the touch is still consumed.
		if (height() <= 0) {
			return true;
		}
		// Example: with a height of 540, y = 100 gives 100 / 540 × 27 = 5, the letter "E"; the
		// clamp keeps touches above or below the bar on "#" or "Z".
		int index = (int) (event.getY() / height() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		String letter = LETTERS[index];
		if (popupView instanceof TextView) {
			((TextView) popupView).setText(letter);
		}
		handler.post(new QuickAlphabeticBarShowTask(this));
		if (listView != null && alphaIndexer != null && alphaIndexer.containsKey(letter)) {
			// the index counts the adapter's rows; the list's positions count its header views first
			listView.setSelection(listView.getHeaderViewsCount() + alphaIndexer.get(letter));
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) height() / LETTERS.length;
		// Example: a height of 540 gives cells of 20, text of size 16, and the baseline of "#" at
		// 16, 4 pixels above its cell's bottom.
		paint.setTextSize(cell * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}
}
