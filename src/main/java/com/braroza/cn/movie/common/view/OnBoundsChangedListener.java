/*
 * Callback taking four edge coordinates: left, top, right and bottom.
 */
package com.braroza.cn.movie.common.view;

public interface OnBoundsChangedListener
{
    public abstract void onBoundsChanged(int left, int top, int right, int bottom);
}
