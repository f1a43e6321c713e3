/*
 * Shows one cinema's details, looked up by the THAT_CD code passed in the Intent. onCreate sets up
 * views and the image loader, then posts a detail request whose reply goes to
 * CinemaDetailResponseHandler. bindCinemaData fills in the text and images, builds the map and the
 * share panel, and hides the loading state, all from the cinema field. Clicks do nothing while
 * cinema is null. Choosing the cinema returns it to the caller with RESULT_OK, and the full-screen
 * map gets its name and coordinates through Intent extras.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.common.view.CinemaDetailsScrollView;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.ImageLoader2;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 电影院详情
 */
public class CinemaDetailsActivity extends BaseActivity  implements View.OnClickListener {
	CinemaDetailsScrollView scrollView;
	Cinema cinema;
	private AsyncHttpClient httpClient;
	/**
	 * Stays "" if the Intent has no code, and then no request is made.
	 */
	private String thatCode = "";
	
	ImageView imageView;
	ImageView logoImageView;
	private LinearLayout phoneLayout;
	private LinearLayout selectLayout;
	
	private TextView nameTextView;
	private TextView addressTextView;
	private TextView trafficTextView;
	private ImageLoader2 imageLoader;
	private MapView mapView = null;
    private MapController mapController = null;
    private CinemaDetailsOverlay markerOverlay;
    

   
    /**
     * Coordinate strings copied from cinema in bindCinemaData; used by initMap and passed on to
     * the full-screen map.
     */
    private String latitude;
    private String longitude;
    
    
    // share
    LinearLayout shareLayout;
    /**
     * shareMaskView and shareLayout stay null until initActions runs, and shareClickListener
     * checks for that.
     */
    View shareMaskView;
 

	private void loadCinemaDetail() {
		// The loading state shown here is hidden only in bindCinemaData.
		showLoading();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("THAT_CD", thatCode);
		CommonUtils.postRequest(httpClient, this, "https://movieapp.example/app/that/thatDetail.fo", paramMap,
				new CinemaDetailResponseHandler(this));
	}

	
	
	private void initActions(){
		String shareTitle = cinema.getTHAT_NM();
		ArrayList<String> shareImageList = cinema.getIMAGELIST();
		String shareImage = (shareImageList != null && shareImageList.size() > 0) ? ApiUrls.getImageUrl(shareImageList.get(
				0)) : "";
		// Name, address and traffic info joined by newlines; String.valueOf turns a null name into
		// the text "null", while null address or traffic are appended as "null" by the builder.
		String shareText = new StringBuilder(String.valueOf(cinema.getTHAT_NM())).append("\n").append(cinema.getTHAT_ADDR()).append("\n").append(cinema.getTRAFIC_INFO()).toString();
		
		// Whether WeChat is installed is checked once here and handed to the share listener with
		// the two WeChat rows.
		boolean isWeChatInstalled = CommonUtils.isPackageInstalled(this, "com.tencent.mm");
		/****分享浮层****/
	    shareMaskView = findViewById(R.id.share_mask);
	    shareLayout = (LinearLayout) findViewById(R.id.share_layout);
	    LinearLayout shareCancel = (LinearLayout) findViewById(R.id.share_cancel);
		RelativeLayout wechatLayout = (RelativeLayout) findViewById(R.id.share_wechat);
		RelativeLayout wechatFriendsLayout = (RelativeLayout) findViewById(R.id.share_wechat_friends);
		RelativeLayout sinaLayout = (RelativeLayout) findViewById(R.id.share_sina);
		RelativeLayout mailLayout = (RelativeLayout) findViewById(R.id.share_mail);
        RelativeLayout messageLayout = (RelativeLayout) findViewById(R.id.share_message);
        View.OnClickListener shareClickListener = new CinemaShareClickListener(this, isWeChatInstalled, wechatFriendsLayout, wechatLayout,shareTitle, shareText, shareImage);
        wechatLayout.setOnClickListener(shareClickListener);
        wechatFriendsLayout.setOnClickListener(shareClickListener);
        sinaLayout.setOnClickListener(shareClickListener);
        mailLayout.setOnClickListener(shareClickListener);
        messageLayout.setOnClickListener(shareClickListener);
        shareCancel.setOnClickListener(new CinemaHideClickListener(this));
        // The mask gets its own touch listener so touches on it can be handled there rather than
        // by the views beneath.
        shareMaskView.setOnTouchListener(new CinemaConsumeTouchListener(this));
	}
	
	final void bindCinemaData() {
		// A null cinema leaves the screen blank and the loading state on.
		if (cinema != null) {
			nameTextView.setText(cinema.getTHAT_NM());
			addressTextView.setText(cinema.getTHAT_ADDR());
			String trafficInfo = cinema.getTRAFIC_INFO();
			if (CommonUtils.isNotEmpty(trafficInfo)) {
				// Traffic info is shown as HTML.
				trafficTextView.setText(Html.fromHtml(trafficInfo));
			}
			latitude = cinema.getLATIT();
			longitude = cinema.getLNGT();
			
			ArrayList<String> imageList = cinema.getIMAGELIST();
			if (imageList != null && imageList.size()>0) {
				String cinemaImage = ApiUrls.getImageUrl(imageList
						.get(0));
				// The first image is the poster; the callback puts the loaded drawable on the
				// view, and the placeholder below is used only when there is no list.
				imageLoader.loadDrawableWithDefaultRetry(cinemaImage, new CinemaPosterLoadCallback(this));
			} else {
				imageView.setImageResource(R.drawable.map_noitem);
			}
			if (CommonUtils.isNotEmpty(cinema.getLOGOIMAGE())) {
				imageLoader.loadDrawableWithDefaultRetry(ApiUrls.getImageUrl(cinema.getLOGOIMAGE()), new CinemaLogoLoadCallback(this));
			} else {
				logoImageView.setImageResource(R.drawable.noitem);
			}
			// Map and share panel are built only once the data exists, because both read cinema
			// and the coordinate fields.
			initMap();
			initActions();
			hideLoading();
		}
	}

	private void initMap(){
		double lStartPtx=0;
		double lStartPty=0;
		// The first call builds the map; any later call only resumes the existing MapView.
		if(mapView==null){
	    	mapView = (MapView) findViewById(R.id.details_bmapView);
	    	mapView.setVisibility(View.VISIBLE);
	        mapController = mapView.getController();
	        mapController.enableClick(true);
	        mapController = mapView.getController();
	        mapController.enableClick(true);
	        mapController.setZoom(18);
	        mapView.setBuiltInZoomControls(false);
	        markerOverlay = new CinemaDetailsOverlay(this, getResources().getDrawable(R.drawable.bmap), mapView);
	        GeoPoint p2 ;
	        // Both strings must parse as decimal numbers; if either is empty, the point stays at
	        // 0,0.
	        if(!CommonUtils.isEmpty(latitude) && !CommonUtils.isEmpty(longitude)){
	        	lStartPtx =  Double.parseDouble(latitude);
	        	lStartPty = Double.parseDouble(longitude);
	        }
	        // GeoPoint takes microdegrees, latitude first; for example, latitude "31.23" becomes
	        // 31230000.
	        p2=new GeoPoint((int)(lStartPtx*1E6), (int)(lStartPty*1E6));
	        mapController.setCenter(p2);
	        mapView.setBuiltInZoomControls(false);
	        mapView.refresh();
	        
	        OverlayItem item1=new OverlayItem(p2,cinema.getTHAT_ADDR(), cinema.getTHAT_NM());
	        markerOverlay = new CinemaDetailsOverlay(this, getResources().getDrawable(R.drawable.bmap), mapView);
	        item1.setMarker(getResources().getDrawable(R.drawable.bmap));//标注markers
	        markerOverlay.addItem(item1);
	        mapView.getOverlays().add(markerOverlay);
	        // The map gets its own touch listener to handle touches inside the scroll view.
	        mapView.setOnTouchListener(new CinemaDetailsTouchListener(this));
	        mapView.refresh();
           }else{
		   mapView.onResume();
	   }

	}
	
	@Override
	protected void initViews() {
		super.initViews();
		scrollView = (CinemaDetailsScrollView) findViewById(R.id.cinema_detail_scroll);
		phoneLayout = (LinearLayout) findViewById(R.id.cinema_detail_phone_layout);
		selectLayout = (LinearLayout) findViewById(R.id.cinema_detail_select_layout);
		imageView = (ImageView) findViewById(R.id.cinema_detail_img_imageview);
		logoImageView = (ImageView) findViewById(R.id.cinema_detail_logo_imageview);
		addressTextView = (TextView) findViewById(R.id.cinema_detail_address_textview);
		trafficTextView = (TextView) findViewById(R.id.cinema_detail_traffic_textview);
		nameTextView = (TextView) findViewById(R.id.cinema_detail_name_text);
		phoneLayout.setOnClickListener(this);
		selectLayout.setOnClickListener(this);
	}
	
	public void onFullScreenClick(View v){
		if (cinema == null) {
			return;
		}
		Intent intent = new Intent(this, CinemaFullScreenActivity.class);
		intent.putExtra("thatName", cinema.getTHAT_NM());
		// Keys match those read by CinemaFullScreenActivity.
		intent.putExtra("mLatitude", latitude);
		intent.putExtra("mLongitude", longitude);
		startActivity(intent);
	}
	
	

	@Override
	public void onClick(View v) {
		if (cinema == null) {
			return;
		}
		if (v == phoneLayout) {
			final String tel = cinema.getTEL_NO();
			if (!CommonUtils.isEmpty(tel)) {
				// Dialing happens only after the user confirms the dialog.
				DialogHelper.showConfirmDialog(this,tel, new DialPhoneClickListener(this,tel));
			}
		} else if (v == selectLayout) {
			// Hands the whole cinema object back to the caller and closes this screen.
			Intent intent = new Intent();
			intent.putExtra("cinema", cinema);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cinema_details);
		httpClient = new AsyncHttpClient();
		initViews();
		Intent intent = getIntent();
        if (intent != null) {
        	thatCode = intent.getStringExtra("THAT_CD");
        }
        // The image loader comes from AppStateManager and must be set before any reply reaches
        // bindCinemaData.
        imageLoader = AppStateManager.getInstance().getAnalytics();
		if (!CommonUtils.isEmpty(thatCode)) {
			loadCinemaDetail();
		}
	}
	

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			// The map is released before the base teardown.
			mapView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * 点击分享按钮
	 * @param v
	 */
	public void shareClickListener(View v){
		// Does nothing until bindCinemaData has run initActions; then it shows the mask and slides
		// the panel up.
		if(null != shareMaskView && null != shareLayout){
			shareMaskView.setVisibility(View.VISIBLE);
			Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
			shareLayout.startAnimation(slideAnimation);
			shareLayout.setVisibility(View.VISIBLE);
		}
	}
}
