/*
 * Stretches the details body when the view is dragged down at its top, and drops the details
 * through the activity when the drag was long enough. The pull works only through the setters:
 * without setDetailsLayout nothing stretches, and the drop also needs the activity, handler and
 * button to be set. Touch state lasts across the events of one gesture and is cleared on release
 * or cancel. onScrollChanged passes each scroll change on to both listeners.
 */
package com.braroza.cn.movie.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.braroza.cn.movie.main.activity.MovieDetailsActivity;

/**
 * Scroll container of the movie details page. Pulled down at its top, it stretches the details
 * body by half the drag; released past the threshold, it drops the details so the stills and
 * trailer area shows (the activity's drop-down action with the play button).
 */
public class DownScrollView extends ScrollView {
	private DetailsLayout detailsLayout;
	private Handler handler;
	private MovieDetailsActivity activity;
	private LinearLayout pullLayout;
	private ImageView btnDrop;
	private AbsListView.OnScrollListener onScrollListener;
	private OnBoundsChangedListener onBoundsChangedListener;
	/**
	 * -1 marks that no gesture is in progress; pulled holds the details body's current top
	 * padding.
	 */
	private float downY = -1;
	private int pulled;

	public DownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDetailsLayout(DetailsLayout d) {
		detailsLayout = d;
	}

	public void setHandler(Handler h) {
		handler = h;
	}

	public void setMovieDetailsActivity(MovieDetailsActivity a) {
		activity = a;
	}

	public void setPullLayout(LinearLayout l) {
		pullLayout = l;
	}

	public void setBtnDrop(ImageView v) {
		btnDrop = v;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		onScrollListener = l;
	}

	public void setOnBoundsChangedListener(OnBoundsChangedListener l) {
		onBoundsChangedListener = l;
	}

	/** The drag needed to drop the details. */
	int getDropThreshold() {
		// A quarter of this view's height, so a view 800 pixels tall needs a drag of 200.
		return getHeight() / 4;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pulling is allowed only with a details body, and only while the pull layout, if one is
		// set, is visible.
		boolean canPull = detailsLayout != null && (pullLayout == null || pullLayout.getVisibility() == View.VISIBLE);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no recorded down (the down went elsewhere) starts the drag from this
			// point.
			if (downY < 0) {
				downY = ev.getY();
			}
			// The pull applies only at the very top and only downward: the padding is half the
			// drag, and the event is consumed so the ScrollView does not scroll as well.
			if (canPull && getScrollY() == 0 && ev.getY() > downY) {
				pulled = (int) (ev.getY() - downY) / 2;
				detailsLayout.setPadding(0, pulled, 0, 0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (pulled > 0) {
				// The check uses the full drag: with a threshold of 200, a padding of 120 (drag
				// 240) drops the details, while 90 (drag 180) only springs back.
				boolean drop = pulled * 2 > getDropThreshold();
				pulled = 0;
				detailsLayout.setPadding(0, 0, 0, 0);
				if (drop && activity != null && handler != null && btnDrop != null) {
					// Posted so the activity's drop-down action runs after this touch has finished
					// being handled.
					handler.post(new Runnable() {
						public void run() {
							activity.onClickDropDownListener(btnDrop);
						}
					});
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(null, 0, getChildCount(), getChildCount());
		}
		if (onBoundsChangedListener != null) {
			onBoundsChangedListener.onBoundsChanged(l, t, oldl, oldt);
		}
	}
}
