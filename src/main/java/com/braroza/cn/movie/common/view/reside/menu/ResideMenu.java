package com.braroza.cn.movie.common.view.reside.menu;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.braroza.cn.movie.R;

/**
 * Side menu that sits behind the activity's content: opening it shrinks the content to the scale
 * value and slides it aside, so the menu items show; closing puts the content back.
 */
public class ResideMenu extends FrameLayout {
	/** Menu on the left, the only side the app fills. */
	public static final int DIRECTION_LEFT = 0;
	/**
	 * Disabling this direction turns off the closing swipe.
	 */
	public static final int DIRECTION_RIGHT = 1;

	private final LinearLayout menuLayout;
	private View contentView;
	private float scaleValue = 0.5f;
	private boolean opened;
	private ResideMenuListener menuListener;
	/**
	 * Directions whose swipe is ignored; duplicates do no harm.
	 */
	private final List<Integer> disabledSwipes = new ArrayList<Integer>();
	private float downX;

	public ResideMenu(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu, this);
		menuLayout = (LinearLayout) findViewById(R.id.layout_left_menu);
	}

	/** Moves the activity's content into this menu, which takes its place in the window. */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor's first child moves under this menu, which takes its index 0.
		contentView = decor.getChildAt(0);
		decor.removeView(contentView);
		addView(contentView);
		decor.addView(this, 0);
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	public void addMenuItem(View item, int direction) {
		// direction is ignored; every item goes to the left menu.
		menuLayout.addView(item);
	}

	public void setSwipeDirectionDisable(int direction) {
		disabledSwipes.add(direction);
	}

	public void setMenuListener(ResideMenuListener listener) {
		menuListener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void openMenu(int direction) {
		// Shifts the content 60% of the width, e.g. 648 px on a 1080 px view, or the negative
		// amount for the right side.
		float shift = getWidth() * (direction == DIRECTION_LEFT ? 0.6f : -0.6f);
		moveContent(scaleValue, shift);
		menuLayout.setVisibility(View.VISIBLE);
		opened = true;
		if (menuListener != null) {
			menuListener.onMenuOpened();
		}
	}

	public void closeMenu() {
		// Scale 1 and shift 0 restore the content.
		moveContent(1f, 0f);
		opened = false;
		if (menuListener != null) {
			menuListener.onMenuClosed();
		}
	}

	private void moveContent(float scale, float shift) {
		// Before attachToActivity, only the state and the listener change.
		if (contentView != null) {
			contentView.setScaleX(scale);
			contentView.setScaleY(scale);
			contentView.setTranslationX(shift);
		}
	}

	/** A swipe to the right opens the left menu, a swipe to the left closes it, unless disabled. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Recorded on dispatch, so every gesture is seen even when a child takes it.
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			// A swipe must pass a third of the width, e.g. 360 px of 1080.
			int swipe = getWidth() / 3;
			if (!opened && dx > swipe && !disabledSwipes.contains(DIRECTION_LEFT)) {
				openMenu(DIRECTION_LEFT);
				return true;
			}
			if (opened && dx < -swipe && !disabledSwipes.contains(DIRECTION_RIGHT)) {
				closeMenu();
				return true;
			}
		}
		// While open, a tap on the shrunk content closes the menu instead of reaching it.
		if (opened && contentView != null && ev.getAction() == MotionEvent.ACTION_UP
				&& ev.getX() > contentView.getX() + contentView.getWidth() * (1 - scaleValue) / 2) {
			// The content shrinks about its center, so its visible left edge lies width × (1 −
			// scale) / 2 past getX(), e.g. 270 px for 1080 at 0.5.
			closeMenu();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
