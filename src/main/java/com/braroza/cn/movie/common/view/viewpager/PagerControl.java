/*
 * Draws a one-page-wide filled bar at a pixel offset as a page indicator. The bar stays visible
 * for a delay and then fades out. Changing the page, offset or page count redraws the bar and
 * restarts that delay. numPages starts at 0 and is used as a divisor, so setNumPages must run
 * before the view draws or before page widths are asked for.
 */
package com.braroza.cn.movie.common.view.viewpager;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.braroza.cn.movie.R;

public class PagerControl extends View {
	private int currentPage;
	private int lastSelectionPage;
	private Activity activity;
	private int animationDelay;
	private int selectionPage;
	private int fadeDuration;
	private Paint paint;
	private int   position  ;
	private Animation fadeAnimation;
	private int   numPages;
	/**
	 * 构造函数
	 */
	public PagerControl(Context context, AttributeSet attrs)
	{
		// The context must be an Activity, or the cast throws. The activity is stored only on this
		// path, and getPageWidth's fallback needs it.
		this(context, attrs, 2);
		activity = (Activity) context;
	
	}
	/**
	 * 构造函数，读取样式属性并初始化淡出动画
	 */
	public PagerControl(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_braroza_cn_movie_common_view_viewpager_PagerControl);
		
		// 滚动初始显示时间
		animationDelay = a.getInteger(2, 2000);
		// Fade length in ms, 500 if unset; zero or less turns the fade off in restartAnimation.
		fadeDuration = a.getInteger(3, 500);

		a.recycle();

		paint = new Paint();
		// 设置长亮颜色
		paint.setColor(Color.parseColor("#FFF70800"));
	
		// Fades from opaque to invisible, and fill-after keeps the bar hidden until the animation
		// is restarted.
		fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
		// The fade lasts fadeDuration ms once it starts.
		fadeAnimation.setDuration(Math.max(0, fadeDuration));
		fadeAnimation.setRepeatCount(0);
		fadeAnimation.setInterpolator(new LinearInterpolator());
		fadeAnimation.setFillEnabled(true);
		fadeAnimation.setFillAfter(true);
	}

	private void restartAnimation()
	{
		if (fadeDuration > 0) {
			clearAnimation();
			// The start time is pushed into the future, so with the defaults the bar shows for
			// 2000 ms and then fades over 500 ms.
			fadeAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis() +  animationDelay);
			setAnimation(fadeAnimation);
		}
	}

	public int pageToPosition(int page)
	{
		return getPageWidth() * page;
	}

	public int getCurrentPage() {
		return  currentPage;
	}

	public int getNumPages() {
		return  numPages;
	}

	/**
	 * For example, a width of 720 with 4 pages gives 180. Before layout the width is 0, so the
	 * display width is used instead.
	 */
	public int getPageWidth() {
		if (getWidth() != 0) {
			return getWidth() / numPages;		
		}
		else {
			return activity.getWindowManager().getDefaultDisplay().getWidth() / numPages;
		}
	}

	public int getPosition() {
		return position;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		// With position 360, width 720 and 4 pages, the bar spans x 360 to 540.
		RectF rectF = new RectF(position, 0, position + getWidth() / numPages, getHeight());
		canvas.drawRect(rectF, paint);
	}

	public void setCurrentPage(int currentPage)
	{
		// Valid pages are 0 to numPages - 1.
		if (currentPage < 0 || currentPage >= numPages)
			throw new IllegalArgumentException("currentPage parameter out of bounds");

		if (this.currentPage != currentPage) {
			this.currentPage = currentPage;
			// Page 2 of 4 on a 720 px view gives an offset of 360.
			position = getPageWidth() * currentPage;
			invalidate();
			restartAnimation();
		}


	}

	public void setNumPages(int numPages) {
		if (numPages <= 0) {
			throw new IllegalArgumentException("numPages must be positive");
		}
		this.numPages = numPages;

		invalidate();
		restartAnimation();
	}

	/**
	 * Takes any pixel offset, so the bar can follow a drag between pages. An unchanged value skips
	 * the redraw and the fade restart.
	 */
	public void setPosition(int position) {
		if (this.position != position) {
			this.position = position;

			invalidate();
			restartAnimation();
		}

	}

	public void setSelectionPage(int selectionPage) {
		this.selectionPage = selectionPage;
		lastSelectionPage  = selectionPage;
	}

	
}
