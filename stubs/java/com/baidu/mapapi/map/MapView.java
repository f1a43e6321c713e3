// Stand-in for the Baidu map SDK's map view: draws nothing (no map tiles here); holds its controller
// and the overlays the app adds.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	/** There are no zoom controls to show. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void refresh() {
		invalidate();
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** There are no map resources to release. */
	public void destroy() {
	}
}
