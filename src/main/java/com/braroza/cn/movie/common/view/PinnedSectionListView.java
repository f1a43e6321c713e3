/*
 * Draws a copy of the current section row over the top of the list, after the children. The
 * PinnedSectionScrollListener set in the constructor and the refresh task posted after layout
 * choose which header shows, through showPinnedHeader, hidePinnedHeader and refreshHeader, and
 * adapter changes reach PinnedSectionDataObserver. Section rows are the items whose view type a
 * PinnedSectionAdapter marks as pinned; with any other adapter, nothing is pinned.
 */
package com.braroza.cn.movie.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows (the adapter's pinned view types) stick to the top while their
 * section scrolls under them; the next section's row pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView {
	/**
	 * The caller's listener is kept here, because the ListView's own slot holds the listener set
	 * in the constructor.
	 */
	AbsListView.OnScrollListener onScrollListener;
	/** The header drawn at the top, or null while none is pinned. */
	PinnedSectionItem pinnedSection;
	/** How far the next section pushes the pinned header up (0 or negative). */
	int translateY;
	private final PinnedSectionDataObserver dataObserver = new PinnedSectionDataObserver(this);

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// super is called directly so the overridden setter below does not take this listener.
		super.setOnScrollListener(new PinnedSectionScrollListener(this));
	}

	static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
		return adapter instanceof PinnedSectionAdapter && ((PinnedSectionAdapter) adapter).isItemViewTypePinned(viewType);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		onScrollListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		ListAdapter old = getAdapter();
		if (old != null) {
			old.unregisterDataSetObserver(dataObserver);
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		super.setAdapter(adapter);
		refreshHeader();
	}

	void showPinnedHeader(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
		if (pinnedSection == null || pinnedSection.position != sectionPosition) {
			PinnedSectionItem item = new PinnedSectionItem();
			// The previous header view is passed back as convertView; the new view is measured to
			// the list's inner width at its natural height and laid out at 0,0, since it is never
			// attached.
			item.view = getAdapter().getView(sectionPosition, pinnedSection == null ? null : pinnedSection.view, this);
			item.position = sectionPosition;
			item.id = getAdapter().getItemId(sectionPosition);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			item.view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			item.view.layout(0, 0, item.view.getMeasuredWidth(), item.view.getMeasuredHeight());
			pinnedSection = item;
		}
		// The first section row below the pinned one pushes it up as it reaches it.
		translateY = 0;
		// Only the visible rows after the first are searched.
		int next = findNextSection(firstVisibleItem + 1, firstVisibleItem + visibleItemCount);
		if (next > -1) {
			View nextView = getChildAt(next - firstVisibleItem);
			int bottom = pinnedSection.view.getHeight() + getPaddingTop();
			if (nextView != null && nextView.getTop() < bottom) {
				// Example: a header 60 tall, with padding top 0 and the next section row's top at
				// 40, gives translateY −20 and draws the header 20 pixels higher.
				translateY = nextView.getTop() - bottom;
			}
		}
		invalidate();
	}

	void hidePinnedHeader() {
		pinnedSection = null;
		invalidate();
	}

	/** The nearest pinned row at or above fromPosition, or -1. */
	int findCurrentSection(int fromPosition) {
		ListAdapter adapter = getAdapter();
		// Starts at the last item when fromPosition is past the end; an empty adapter returns -1
		// at once.
		for (int i = Math.min(fromPosition, adapter.getCount() - 1); i >= 0; i--) {
			if (isItemViewTypePinned(adapter, adapter.getItemViewType(i))) {
				return i;
			}
		}
		return -1;
	}

	private int findNextSection(int from, int to) {
		ListAdapter adapter = getAdapter();
		for (int i = from; i < to && i < adapter.getCount(); i++) {
			if (isItemViewTypePinned(adapter, adapter.getItemViewType(i))) {
				return i;
			}
		}
		return -1;
	}

	void refreshHeader() {
		pinnedSection = null;
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 0 && getChildCount() > 0) {
			int first = getFirstVisiblePosition();
			int section = findCurrentSection(first);
			// No header is drawn when the first visible row is itself the section row and sits
			// exactly at the top, since the real row already shows there.
			if (section > -1 && !(section == first && getChildAt(0).getTop() == getPaddingTop())) {
				showPinnedHeader(section, first, getLastVisiblePosition() - first + 1);
			}
		}
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Posted so the refresh runs after this layout pass, when child positions are final.
			post(new PinnedSectionRefreshTask(this));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedSection != null) {
			canvas.save();
			// Drawn after the children so it lies over them, inside the padding and raised by
			// translateY.
			canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
			pinnedSection.view.draw(canvas);
			canvas.restore();
		}
	}
}
