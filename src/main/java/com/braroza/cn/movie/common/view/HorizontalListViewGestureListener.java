/*
 * Turns gestures detected on the horizontal list view into list actions. Down and fling go to the
 * list's handleDown and handleFling. Scrolling adds the horizontal distance to currentX under the
 * list's lock and requests a layout. Taps and long presses are hit-tested against the visible
 * children to report an adapter position to the list's listeners.
 */
package com.braroza.cn.movie.common.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView horizontallistview)
    {
        listView = horizontallistview;
    }

    /**
     * Compares raw screen coordinates with the child's on-screen rectangle, so offsets from the
     * list and its parents cancel out. Example: a child at screen x 100 that is 50 wide covers x
     * 100 to 149, because Rect excludes the right edge.
     */
    private boolean isEventInView(MotionEvent motionevent, View view)
    {
        Rect rect = new Rect();
        int ai[] = new int[2];
        view.getLocationOnScreen(ai);
        int i = ai[0];
        int j = ai[1];
        int k = view.getWidth() + i;
        int l = view.getHeight() + j;
        rect.set(i, j, k, l);
        return rect.contains((int)motionevent.getRawX(), (int)motionevent.getRawY());
    }

    public boolean onDown(MotionEvent motionevent)
    {
        return listView.handleDown(motionevent);
    }

    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return listView.handleFling(motionevent, motionevent1, f, f1);
    }

    public void onLongPress(MotionEvent motionevent)
    {
        // The first visible child whose rectangle holds the press wins; if no child does, nothing
        // is reported.
        int i = listView.getChildCount();
        int j = 0;
        do
        {
            if(j >= i)
                break;
            View view = listView.getChildAt(j);
            if(isEventInView(motionevent, view))
            {
                // Child j maps to adapter position j + 1 + leftViewIndex. Example: leftViewIndex 4
                // and child 2 give position 7, which is also used for the item id lookup.
                if(listView.onItemLongClickListener != null)
                    listView.onItemLongClickListener.onItemLongClick(listView, view, j + (1 + listView.leftViewIndex), listView.adapter.getItemId(j + (1 + listView.leftViewIndex)));
                break;
            }
            j++;
        } while(true);
    }

    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        synchronized(listView)
        {
            // distanceX is positive when the finger moves left, which advances currentX. The cast
            // drops fractions, so 2.7 becomes 2.
            listView.currentX = listView.currentX + (int)f;
        }
        listView.requestLayout();
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        int i = listView.getChildCount();
        int j = 0;
        do
        {
            if(j >= i)
                break;
            View view = listView.getChildAt(j);
            if(isEventInView(motionevent, view))
            {
                // The click, selected and tap listeners all receive the same hit, in that order. A
                // tap outside every child still returns true.
                if(listView.onItemClickListener != null)
                    listView.onItemClickListener.onItemClick(listView, view, j + (1 + listView.leftViewIndex), listView.adapter.getItemId(j + (1 + listView.leftViewIndex)));
                if(listView.onItemSelectedListener != null)
                    listView.onItemSelectedListener.onItemSelected(listView, view, j + (1 + listView.leftViewIndex), listView.adapter.getItemId(j + (1 + listView.leftViewIndex)));
                if(listView.onItemTapListener != null)
                    listView.onItemTapListener.onItemTap(view, j + (1 + listView.leftViewIndex));
                break;
            }
            j++;
        } while(true);
        return true;
    }
}
