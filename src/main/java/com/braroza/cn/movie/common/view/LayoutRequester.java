/*
 * Runnable that requests a new layout pass on the horizontal list view, so the request can be
 * posted and run later.
 */
package com.braroza.cn.movie.common.view;

class LayoutRequester implements Runnable
{
    final HorizontalListView listView;

    LayoutRequester(HorizontalListView horizontallistview)
    {
        listView = horizontallistview;
    }

    public void run()
    {
        listView.requestLayout();
    }
}
