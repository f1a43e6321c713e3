/*
 * Callback given a checkbox state by ConfirmDialog's submit click.
 */
package com.braroza.cn.movie.common.view;

public interface OnCheckChangedListener
{
    public abstract void onCheckChanged(boolean flag);
}
