/*
 * Keeps the horizontal list view in step with its adapter. A data change sets the list's
 * dataChanged flag under the list's lock, while invalidation calls reset. Both then request a
 * redraw and a new layout.
 */
package com.braroza.cn.movie.common.view;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver
{
    final HorizontalListView listView;

    HorizontalListViewDataObserver(HorizontalListView horizontallistview)
    {
        listView = horizontallistview;
    }

    public void onChanged()
    {
        // Locks on the list itself, the same lock that onScroll in the gesture listener takes when
        // it moves currentX.
        synchronized(listView)
        {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    public void onInvalidated()
    {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
