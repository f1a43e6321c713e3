/*
 * Callback for a tapped child view and its computed adapter position.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;

public interface OnItemTapListener
{
    public abstract void onItemTap(View view, int i);
}
