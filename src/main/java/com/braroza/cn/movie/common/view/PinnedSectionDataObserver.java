/*
 * Data-set observer that calls the owning list view's refreshHeader both when adapter data changes
 * and when it is invalidated, so the pinned header is rebuilt from the current contents either
 * way.
 */
package com.braroza.cn.movie.common.view;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {
	final PinnedSectionListView listView;

	PinnedSectionDataObserver(PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		listView.refreshHeader();
	}

	@Override
	public void onInvalidated() {
		listView.refreshHeader();
	}
}
