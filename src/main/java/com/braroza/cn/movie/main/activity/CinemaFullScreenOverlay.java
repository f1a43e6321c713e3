/*
 * Marker overlay for the full-screen cinema map: it hands the marker drawable and map view to the
 * Baidu ItemizedOverlay and keeps the owning activity.
 */
package com.braroza.cn.movie.main.activity;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CinemaFullScreenOverlay extends ItemizedOverlay {

	// 用MapView构造ItemizedOverlay
	final CinemaFullScreenActivity activity;

	public CinemaFullScreenOverlay(CinemaFullScreenActivity activity,
			Drawable mark, MapView mapView) {
		super(mark, mapView);
		this.activity = activity;
	}

	/**
	 * Marks every tap on an item as handled and does nothing else.
	 */
	public boolean onTap(int i) {
		return true;
	}

	/**
	 * Returning false for a tap on empty map leaves that event unconsumed.
	 */
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
