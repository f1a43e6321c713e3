package com.braroza.cn.movie.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.braroza.cn.movie.R;

/**
 * EditText with a control on its right. With a listener set, the layout's right drawable (the
 * password-rules icon) reports taps to it; without one, the right side shows a clear icon while
 * there is text, and tapping it empties the field.
 */
public class XEditText extends EditText implements TextWatcher {
	private ViewClickHandler drawableRightListener;
	private final Drawable layoutRight;
	private final Drawable clearIcon;

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Taken before updateRight swaps the right drawable, so the layout's icon can be restored
		// later.
		layoutRight = getCompoundDrawables()[2];
		clearIcon = context.getResources().getDrawable(R.drawable.close);
		// setCompoundDrawables draws with the bounds already set, and onTouchEvent sizes the tap
		// area by their width.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		addTextChangedListener(this);
		updateRight();
	}

	public void setDrawableRightListener(ViewClickHandler listener) {
		drawableRightListener = listener;
		updateRight();
	}

	private void updateRight() {
		Drawable right;
		if (drawableRightListener != null) {
			right = layoutRight;
		} else {
			right = length() > 0 ? clearIcon : null;
		}
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], right, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable right = getCompoundDrawables()[2];
		// A release counts on the icon only within its width from the right padding. Width 300,
		// padding 10 and icon 40 give x ≥ 250.
		if (right != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
			if (drawableRightListener != null) {
				drawableRightListener.onViewClick(this);
			} else {
				setText("");
			}
			// The touch is consumed here, so the EditText does not handle this release.
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void afterTextChanged(Editable s) {
		// Any text change, including setText(""), shows or hides the clear icon.
		updateRight();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
