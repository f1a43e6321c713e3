/*
 * Runnable that calls refreshHeader on its list view, so a header refresh can be queued to run
 * later.
 */
package com.braroza.cn.movie.common.view;

class PinnedSectionRefreshTask implements Runnable {
	
	final PinnedSectionListView listView;
	
	PinnedSectionRefreshTask(PinnedSectionListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void run() {
		listView.refreshHeader();
	}
}
