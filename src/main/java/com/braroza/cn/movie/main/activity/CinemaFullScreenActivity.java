/*
 * Full-screen map of one cinema, built from the extras thatName, mLatitude and mLongitude that
 * CinemaDetailsActivity sends. onCreate reads the extras, sets the title and builds the map with a
 * single marker. onPause, onResume and onDestroy pass the lifecycle on to the MapView.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.util.CommonUtils;

/**
 * 电影院 大地图
 */
public class CinemaFullScreenActivity extends BaseActivity {
	
    private MapView mapView = null;
    private MapController mapController = null;
    private CinemaFullScreenOverlay markerOverlay;
    
    private String latitude;
    private String longitude;
    /**
     * Shown as the title and used as the marker snippet.
     */
    private String cinemaName = "";
    
    
	private void initContent(){
		initMap();		
	}
	
	
	
	private void initMap(){
		double lStartPtx=0;
		double lStartPty=0;
		// The first call builds the map; any later call only resumes it.
		if(mapView==null){
	    	mapView = (MapView) findViewById(R.id.details_bmapView);
	    	mapView.setVisibility(View.VISIBLE);
	        mapController = mapView.getController();
	        mapController.enableClick(true);
	        mapController = mapView.getController();
	        mapController.enableClick(true);
	        mapController.setZoom(18);
	        mapView.setBuiltInZoomControls(false);
	        markerOverlay = new CinemaFullScreenOverlay(this, getResources().getDrawable(R.drawable.bmap), mapView);
	        GeoPoint p2 ;
	        if(!CommonUtils.isEmpty(latitude) && !CommonUtils.isEmpty(longitude)){
	        	lStartPtx =  Double.parseDouble(latitude);
	        	lStartPty = Double.parseDouble(longitude);
	        }
	        // Coordinates become microdegrees, for example 121.47 becomes 121470000; missing
	        // strings leave the point at 0,0.
	        p2=new GeoPoint((int)(lStartPtx*1E6), (int)(lStartPty*1E6));
	        mapController.setCenter(p2);
	        mapView.setBuiltInZoomControls(false);
	        mapView.refresh();
	        
	        OverlayItem item1=new OverlayItem(p2,"", cinemaName);
	        markerOverlay = new CinemaFullScreenOverlay(this, getResources().getDrawable(R.drawable.bmap), mapView);
	        item1.setMarker(getResources().getDrawable(R.drawable.bmap));//标注markers
	        markerOverlay.addItem(item1);
	        mapView.getOverlays().add(markerOverlay);
	        mapView.refresh();
           }else{
		   mapView.onResume();
	   }

	}

	@Override
	protected void initViews() {
		super.initViews();
		TextView title = (TextView) findViewById(R.id.titleTextView);
		title.setText(cinemaName);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cinema_fullscreen);
		Intent intent = getIntent();
        if (intent != null) {
        	cinemaName = intent.getStringExtra("thatName");
        	latitude = intent.getStringExtra("mLatitude");
        	longitude = intent.getStringExtra("mLongitude");
        }
		// Extras are read before this, because initViews shows cinemaName as the title.
		initViews();
		initContent();
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			mapView.destroy();
			// Set to null so onPause and onResume skip it after teardown.
			mapView = null;
		}
		super.onDestroy();
	}
	
}
