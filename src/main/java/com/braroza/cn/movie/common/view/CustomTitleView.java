/*
 * Draws one title string with its own Paint, from attributes read once at construction, and
 * installs a CustomTitleViewClickListener for taps. While collapsed, measuring reserves one line
 * and drawing ellipsizes the text to the width. While expanded, both use the same per-line
 * character counts from lines(), so the measured height matches the drawn lines.
 */
package com.braroza.cn.movie.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.braroza.cn.movie.R;

/**
 * Title that shows its text on one line, cut with an ellipsis, and the whole text over several
 * lines once a tap has expanded it; a second tap folds it again.
 */
public class CustomTitleView extends View {
	boolean expanded;
	private final String titleText;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
		String text = a.getString(R.styleable.CustomTitleView_titleText);
		// A missing titleText attribute becomes an empty title, so length checks and drawing never
		// see null.
		titleText = text == null ? "" : text;
		paint.setColor(a.getColor(R.styleable.CustomTitleView_titleTextColor, Color.BLACK));
		// Without the attribute, the size is 16 pixels, not scaled for density.
		paint.setTextSize(a.getDimensionPixelSize(R.styleable.CustomTitleView_titleTextSize, 16));
		a.recycle();
		setOnClickListener(new CustomTitleViewClickListener(this));
	}

	/**
	 * Asks for a new measure pass, since the line count and so the height follow expanded, and
	 * returns the opposite of the current value without changing it.
	 */
	boolean toggleExpanded() {
		requestLayout();
		return !expanded;
	}

	private int lineHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// top is negative (above the baseline), so the difference is the full height one line
		// needs.
		return fm.bottom - fm.top;
	}

	/** How many characters of text fit on each line, one entry a line. */
	private int[] lines(int width) {
		// While collapsed, or before a width is known, the whole text counts as one line.
		if (!expanded || width <= 0) {
			return new int[] { titleText.length() };
		}
		java.util.ArrayList<Integer> counts = new java.util.ArrayList<Integer>();
		for (int start = 0; start < titleText.length();) {
			// breakText gives how many characters from start fit in width; at least one is taken,
			// so a glyph wider than the line still advances and the loop ends.
			int n = Math.max(1, paint.breakText(titleText, start, titleText.length(), true, width, null));
			counts.add(n);
			start += n;
		}
		int[] out = new int[counts.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = counts.get(i);
		}
		return out;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: three lines at a line height of 20, with padding 5 at top and bottom, measure
		// 70 pixels tall.
		int count = Math.max(1, lines(width - getPaddingLeft() - getPaddingRight()).length);
		setMeasuredDimension(width, count * lineHeight() + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Subtracting the negative top puts the first baseline just low enough for the tallest
		// glyph.
		float y = getPaddingTop() - paint.getFontMetricsInt().top;
		if (!expanded) {
			CharSequence line = TextUtils.ellipsize(titleText, new android.text.TextPaint(paint), width, TextUtils.TruncateAt.END);
			canvas.drawText(line, 0, line.length(), getPaddingLeft(), y, paint);
			return;
		}
		int start = 0;
		for (int n : lines(width)) {
			canvas.drawText(titleText, start, start + n, getPaddingLeft(), y, paint);
			start += n;
			y += lineHeight();
		}
	}
}
