/*
 * Callbacks during a zoom and at its end, each given three floats.
 */
package com.braroza.cn.movie.common.view;

public interface ZoomListener
{

    public abstract void onZoom(float f, float f1, float f2);

    public abstract void onZoomEnd(float f, float f1, float f2);
}
