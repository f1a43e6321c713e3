/*
 * Scales the duration of every startScroll call by a settable factor, default 1. For example, a
 * factor of 2.5 turns 200 ms into 500 ms, with the product truncated to an int.
 */
package com.braroza.cn.movie.common.view.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
	/** 滚动时长的倍数 */
	private double scrollFactor = 1;

	/**
	 * 构造函数
	 * @param context
	 * @param interpolator
	 */
	public ScaledScroller(Context context, Interpolator interpolator)
	{
		super(context, interpolator);
	}

	/**
	 * 设置 滚动因数
	 * @param scrollFactor
	 */
	public void setScrollFactor(double scrollFactor) {
		// Affects only scrolls started later; a scroll already running keeps its duration.
		this.scrollFactor = scrollFactor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
	}

}
