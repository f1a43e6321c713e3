// Stand-in for the Baidu map SDK's map controller: the map shows nothing, so centre, zoom and clicks
// change nothing.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	public void enableClick(boolean on) {
	}

	public void setZoom(float level) {
	}

	public void setCenter(GeoPoint p) {
	}
}
