package com.braroza.cn.movie.common.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * Drives the pinned header from scroll events and forwards every event to the list's own
 * onScrollListener first, so a caller's listener still runs.
 */
class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
	final PinnedSectionListView listView;

	PinnedSectionScrollListener(PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// chain scroll listener if any
		if (listView.onScrollListener != null) {
			listView.onScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}

		// skip empty
		ListAdapter adapter = listView.getAdapter();
		// With no adapter or no visible rows there is no first child to inspect, so getChildAt(0)
		// below would return null.
		if (adapter == null || visibleItemCount == 0) {
			return;
		}
		// get current first item view type
		int firstVisibleItemViewType = adapter.getItemViewType(firstVisibleItem);
		boolean isItemViewTypePinned = PinnedSectionListView.isItemViewTypePinned(adapter, firstVisibleItemViewType);
		// check if head item section is being seen
		if (isItemViewTypePinned) {
			// Child 0 is the row at firstVisibleItem, which is itself a pinned section here.
			View sectionView = listView.getChildAt(0);
			// Only when its top sits exactly at the top padding is the real section fully shown,
			// so the floating copy is not needed.
			if (sectionView.getTop() == listView.getPaddingTop()) {
				// section is fully visible (on the top) , we can hide pinned
				// header
				listView.hidePinnedHeader();
			} else {
				// section header is pushed away by next section
				listView.showPinnedHeader(firstVisibleItem, firstVisibleItem,
						visibleItemCount);
			}
		} else {
			// A result of -1 means no section lies at or above this row, so nothing can be pinned.
			int sectionPosition = listView.findCurrentSection(firstVisibleItem);
			if (sectionPosition > -1) {
				listView.showPinnedHeader(sectionPosition, firstVisibleItem,
						visibleItemCount);
			} else {
				listView.hidePinnedHeader();
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.onScrollListener != null) {
			listView.onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
