/*
 * Lays out a sideways strip of adapter items inside onLayout, the only place where children are
 * added, removed and placed. Touches go to a GestureDetector whose listener calls handleDown and
 * handleFling, and flings run on a Scroller that each layout pass reads. A pass compares the
 * wanted offset currentX with the laid-out lastX, drops children that moved off screen, adds new
 * ones on both sides and positions the row. An adapter change reaches the observer, and the next
 * pass with dataChanged set rebuilds the children.
 */
package com.braroza.cn.movie.common.view;

import java.util.LinkedList;
import java.util.Queue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Adapter view that lays its items out in a row and scrolls them sideways by drag and fling.
 * Only the visible items are children; leftViewIndex is the adapter position just before the
 * first child, and items scrolled out are recycled.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	AdapterView.OnItemClickListener onItemClickListener;
	AdapterView.OnItemLongClickListener onItemLongClickListener;
	AdapterView.OnItemSelectedListener onItemSelectedListener;
	OnItemTapListener onItemTapListener;
	ListAdapter adapter;
	/**
	 * -1 means the first adapter item is already a child; rightViewIndex is the next position to
	 * add on the right.
	 */
	int leftViewIndex = -1;
	private int rightViewIndex = 0;
	int currentX;
	/** The scroll offset the children are laid out at; currentX is where they should be. */
	private int lastX;
	/**
	 * Unbounded until the last item has been added and its right edge is known.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child in view coordinates, 0 or negative.
	 */
	private int displayOffset = 0;
	boolean dataChanged = false;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * Views removed while scrolling, handed back to the adapter as convertView; poll gives null
	 * when the queue is empty.
	 */
	private final Queue<View> removedViews = new LinkedList<View>();
	private final HorizontalListViewDataObserver dataObserver = new HorizontalListViewDataObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListViewGestureListener(this));
	}

	public void setHorizontalSelectedViewListener(OnItemTapListener l) {
		onItemTapListener = l;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		onItemClickListener = l;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
		onItemLongClickListener = l;
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
		onItemSelectedListener = l;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void setAdapter(ListAdapter a) {
		// The observer moves to the new adapter, so changes in the old one no longer reach this
		// view.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = a;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	/**
	 * Synchronized with onLayout and handleFling, which read and write the same indices and
	 * offsets.
	 */
	synchronized void reset() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		lastX = 0;
		maxX = Integer.MAX_VALUE;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// The rebuild starts again from item 0 but keeps the scroll offset: with lastX at 0 and
		// currentX restored, the steps below fill and shift the new children to the old position.
		if (dataChanged) {
			int oldX = currentX;
			reset();
			dataChanged = false;
			currentX = oldX;
		}
		// A running fling moves the wanted offset; the clamps below then stop it at either end.
		if (scroller.computeScrollOffset()) {
			currentX = scroller.getCurrX();
		}
		if (currentX < 0) {
			currentX = 0;
			scroller.forceFinished(true);
		}
		if (currentX > maxX) {
			currentX = maxX;
			scroller.forceFinished(true);
		}
		// A positive dx moves children right. Example: currentX going from 100 to 130 gives dx
		// −30, so each child moves 30 pixels left.
		int dx = lastX - currentX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		lastX = currentX;
		if (!scroller.isFinished()) {
			// While the scroller still runs, another pass is queued so the fling keeps moving.
			post(new LayoutRequester(this));
		}
	}

	private void fillList(int dx) {
		int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
		// Adds on the right while the shifted right edge is still inside the view and adapter
		// items remain.
		while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			edge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// Once the last item is added, its right edge fixes the scroll range. Example: a
				// width of 480 with the last right edge at 600 and lastX 0 gives maxX 120; a row
				// shorter than the view gives 0.
				maxX = lastX + edge - getWidth();
				if (maxX < 0) {
					maxX = 0;
				}
			}
			rightViewIndex++;
		}
		edge = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
		// Adds on the left while the shifted left edge is still inside; displayOffset moves left
		// by each added width, so positioning starts before it.
		while (edge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			edge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void addAndMeasureChild(View child, int index) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Children without layout params get wrap-content width and the full height.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// Added without requesting a layout, since this already runs inside onLayout.
		addViewInLayout(child, index, params, true);
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0, params.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST), 0, params.height));
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A child whose right edge would be at or left of 0 after the shift is recycled, and its
		// width moves displayOffset right so the remaining children stay in place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Children are placed edge to edge from the shifted offset, at their measured sizes,
			// with their tops at 0.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children see each event first; the gesture detector gets every event too, and the event
		// counts as handled if either one handled it.
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	synchronized boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Dragging left gives a negative velocity that must raise the offset, hence the sign; the
		// fling stays within 0..maxX.
		scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		requestLayout();
		return true;
	}

	boolean handleDown(MotionEvent e) {
		// A new touch stops a running fling; returning true lets the detector go on to scroll and
		// fling events.
		scroller.forceFinished(true);
		return true;
	}
}
