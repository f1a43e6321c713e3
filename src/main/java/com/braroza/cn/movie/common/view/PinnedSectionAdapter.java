/*
 * A ListAdapter that also tells which item view types stay pinned.
 */
package com.braroza.cn.movie.common.view;

import android.widget.ListAdapter;

public interface PinnedSectionAdapter extends ListAdapter {
	boolean isItemViewTypePinned(int viewType);
}
