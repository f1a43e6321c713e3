package com.braroza.cn.movie.common.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;

/**
 * A header above a scrolling view: dragged down while the view is at its top, the header opens
 * with half the drag; released past its full height it stays open and the listener refreshes,
 * until onRefreshComplete closes it again.
 */
abstract class PullToRefreshBase extends LinearLayout {
	private final View header;
	private final TextView headerText;
	private OnRefreshListener onRefreshListener;
	private boolean pullEnabled = true;
	private boolean refreshing;
	/**
	 * −1 means no down has been seen, so moves are not intercepted until one is.
	 */
	private float downY = -1;

	PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		addView(header, 0);
		setHeaderHeight(0);
	}

	/** The view whose top decides whether a downward drag pulls the header. */
	abstract View getScrollingView();

	public void setOnRefreshListener(OnRefreshListener l) {
		onRefreshListener = l;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
	}

	/** Full height of the header, the pull needed to refresh. */
	int getRefreshHeight() {
		// 60 dp, e.g. 120 px at density 2.
		return (int) (60 * getResources().getDisplayMetrics().density);
	}

	private void setHeaderHeight(int height) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
		// The label switches to "release" once the header reaches full height.
		headerText.setText(height >= getRefreshHeight() ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
	}

	private boolean atTop() {
		View view = getScrollingView();
		// With no scrolling view, a pull is always allowed.
		return view == null || view.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, touches go to the children and the header stays open.
		if (!pullEnabled || refreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY >= 0) {
			// Takes over only a downward drag that starts at the top; the following moves go to
			// onTouchEvent.
			return atTop() && ev.getY() - downY > 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pullEnabled || refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Half the drag, e.g. a 300 px drag opens 150 px. An upward drag stays at 0.
			setHeaderHeight(Math.max(0, (int) (ev.getY() - downY) / 2));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reset, so the next gesture is not intercepted before its own down.
			downY = -1;
			if (header.getLayoutParams().height >= getRefreshHeight()) {
				refreshing = true;
				// Snaps to exactly full height, however far the header was pulled.
				setHeaderHeight(getRefreshHeight());
				// Set after setHeaderHeight, which would otherwise leave the release label.
				headerText.setText(R.string.pull_to_refresh_refreshing);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		return false;
	}
}
