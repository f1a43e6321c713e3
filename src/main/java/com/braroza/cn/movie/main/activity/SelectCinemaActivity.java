/*
 * Lists cities and their cinemas so the user can pick a cinema. onCreate reads the intent extras,
 * shows a spinner and posts the device location to a city-and-cinema query. parseCityList turns a
 * response into the current city, a letter-grouped city list with placeholder header entries, and
 * an index map for the alphabet bar, then builds the list headers and adapter. A picked cinema
 * comes back through onActivityResult with code 101. The cinema is either returned to the caller
 * or stored before the screenings screen opens.
 */
package com.braroza.cn.movie.main.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.common.bean.City;
import com.braroza.cn.movie.common.view.LoadingDialog;
import com.braroza.cn.movie.common.view.QuickAlphabeticBar;
import com.braroza.cn.movie.util.CommonUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCinemaActivity extends ListActivity {
	LoadingDialog loadingDialog;
	Context context;
	static String TAG = SelectCinemaActivity.class.getSimpleName();
	QuickAlphabeticBar alphaBar;
	
	AsyncHttpClient httpClient;
	
	private LinearLayout loadingView;
	
	private Animation rotateAnimation;
	
	RelativeLayout contentLayout;
	
	RelativeLayout errorLayout;
	
	private Button retryButton;
	
	City currentCity;
	/**
	 * Stays -1 when the intent has no REQUEST_CODE extra; onActivityResult uses that to choose
	 * between returning a result and opening the screenings screen.
	 */
	int requestCode = -1;
	
	private LinearLayout headerLayout;
	private LinearLayout currentCityCinemaLayout;
	private TextView noCinemaText;
	/**
	 * First letters already given a placeholder entry, in the order they first appear.
	 */
	private ArrayList<String> letters = new ArrayList<String>();
	
	ArrayList<City> cityList = new ArrayList<City>();
	
	private int cityCount = 0;
	
	private boolean showHeaders  = true;
	
	/**
	 * "1" makes the current city's name clickable; "1".equals also copes with a null value from a
	 * missing extra.
	 */
	String selectFlag = "0";
	
	/**
	 * Keyed by city code for every city in the response, including those left out of the list for
	 * having no English name.
	 */
	Map<String,List<Cinema>> cinemasByCity = new HashMap<String,List<Cinema>>();
	
	/**
	 * Looks up the views once, then reloads the rotate animation on every call.
	 */
	private void showLoading(){
		if (loadingView == null) {
			loadingView = (LinearLayout) findViewById(R.id.loading);
			retryButton = (Button) findViewById(R.id.retry_button);
		}
		loadingView.setVisibility(View.VISIBLE);
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.refrsh_rotate);
    	retryButton.startAnimation(rotateAnimation);
	}
	
	final void hideLoading(){
		retryButton.startAnimation(rotateAnimation);
		loadingView.setVisibility(View.GONE);
	}

	private void readIntentExtras(){
		Intent intent = getIntent();
		if (intent != null) {
			selectFlag = intent.getStringExtra("selectFlag");
			requestCode = intent.getIntExtra("REQUEST_CODE", -1);
		}
	}
	
	/**
	 * Needs noCinemaText and currentCityCinemaLayout from buildListHeaders. The current city
	 * starts expanded; each cinema row gets a select listener, and its button gets a detail
	 * listener.
	 */
	final void buildCurrentCityHeader(){
		LayoutInflater inflater = LayoutInflater.from(this);
		if (null != currentCity) {
			noCinemaText.setVisibility(View.GONE);
			currentCityCinemaLayout.setVisibility(View.VISIBLE);
			List<Cinema> cinemas = currentCity.getCINEMALIST();
			View currentCityView = inflater.inflate(R.layout.item_true_city, null);
			TextView cityTextView = (TextView)currentCityView.findViewById(R.id.cityName);
			ImageView  arrowImageView = (ImageView)currentCityView.findViewById(R.id.cityExpandButton);
			RelativeLayout layoutCity = (RelativeLayout)currentCityView.findViewById(R.id.layout_city);
			LinearLayout cinemaContainer = (LinearLayout)currentCityView.findViewById(R.id.cinema_container);
			cityTextView.setText(currentCity.getCITY_NM());
			currentCity.setExpanded(true);
			for (Cinema cinema : cinemas ) {
				View cinemaView =inflater.inflate(R.layout.item_true_cinema, null);
				Button cinemaExpandButton = (Button)cinemaView.findViewById(R.id.cinemaExpandButton);
				TextView cinemanametextview = (TextView)cinemaView.findViewById(R.id.cinemaname);	
				cinemanametextview.setText( cinema.getTHAT_NM());
				cinemaView.setOnClickListener(new CinemaSelectClickListener(this, cinema));
				cinemaExpandButton.setOnClickListener(new CinemaDetailClickListener(this, cinema));
				cinemaContainer.addView(cinemaView);
			}
			arrowImageView.setBackgroundResource(R.drawable.true_city_collapse_arrow);
			cinemaContainer.setVisibility(View.VISIBLE);
			cityTextView.setText(currentCity.getCITY_NM() + "("  + currentCity.getCINEMACOUNT() +")");
			layoutCity.setOnClickListener(new ExpandToggleClickListener(this, arrowImageView, cinemaContainer));
			if("1".equals(selectFlag))
			{
				cityTextView.setOnClickListener(new CitySelectClickListener(this));
			}
			currentCityCinemaLayout.addView(currentCityView);
		}
	}

	
	/**
	 * Two header views are added, the current city block and an "all cities" title, and only then
	 * is the city adapter set.
	 */
	private void buildListHeaders() {
		setListAdapter(null);
		if (showHeaders ) {
			ListView listView = getListView();
			LayoutInflater inflater = LayoutInflater.from(this);
			headerLayout = (LinearLayout) inflater.inflate(R.layout.city_cinema_list_header, null,false);
			currentCityCinemaLayout = (LinearLayout)headerLayout.findViewById(R.id.currnetCityCinemas);
			noCinemaText = (TextView) headerLayout.findViewById(R.id.no_cinemas);
			if (null != currentCity) {
				buildCurrentCityHeader();
			}else {
				noCinemaText.setVisibility(View.VISIBLE);
				currentCityCinemaLayout.setVisibility(View.GONE);
				noCinemaText.setOnClickListener(new LocateClickListener(this));
			}
			listView.addHeaderView(headerLayout);
			
			LinearLayout allHeader = (LinearLayout) inflater.inflate(R.layout.city_header, null,false);
			TextView tv = (TextView)allHeader.findViewById(R.id.header_tv);
			// cityCount counts every city in the response, including ones without an English name
			// that get no list entry.
			tv.setText("所有城市("+cityCount+")");
			listView.addHeaderView(allHeader);
		}
		
    	setCityAdapter();
    }
	
	private void setCityAdapter() {
		setListAdapter(new CinemaListAdapter(this, this, android.R.layout.simple_list_item_1, android.R.id.text1));
	}

	public void loadCities() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LATIT", AppStateManager.getInstance().getLatitude());
        params.put("LNGT", AppStateManager.getInstance().getLongitude());
		CommonUtils.postRequest(httpClient, context,
		     "https://app.cinema.example/app/that/queryCityAndThat.fo",
		     params,
		     new CinemaListHandler(this));
    }
	
	/**
	 * For each new first letter a placeholder city is added and the alphabet index records its
	 * position. With two cities starting with B and one with C, B maps to 0, the cities fill 1 and
	 * 2, C maps to 3 and its city takes 4. "#" always maps to 0.
	 */
	protected void parseCityList(String responseString){
		try {
			JSONObject jsonObject  = new JSONObject(responseString);
			String res = jsonObject.getString("RS_CD");
			if ("00".equals(res)) {
				HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	        	Gson gson = new Gson();
	        	//当前城市信息
	        	currentCity = gson.fromJson(jsonObject.getString("currentCityInfo"), City.class);
	        	
	        	Type type = new CityListTypeToken(this).getType();
				List<City> cities = (List<City>) gson.fromJson(jsonObject.getString("cityThatInfoList"),type);
				cityCount = cities.size();
				alphaIndexer.put("#", 0);
				int index = 0;
				for (City city : cities) {
					cinemasByCity.put(city.getCITY_CD(), city.getCINEMALIST());
					// Cities without an English name have no letter to group under, so they are
					// skipped here after their cinemas are stored.
					if (city.getCITY_EN_NM() == null || city.getCITY_EN_NM().equals("")) {
						continue;
					}
					String alpha = city.getCITY_EN_NM().substring(0,1).toUpperCase();
					if (!letters.contains(alpha)) {
						letters.add(alpha);
						City virtualCity = new City();
						virtualCity.setFirstChar(alpha);
						cityList.add(virtualCity);
						alphaIndexer.put(alpha, index);
						index++;
					}
					index++;
					cityList.add(city);
				}
				//创建头部
	    		buildListHeaders();
				alphaBar.setListView(getListView());
		        alphaBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
		        alphaBar.setAlphaIndexer(alphaIndexer);
		        alphaBar.requestLayout();
                errorLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
			} else {
				errorLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
			}
	        // When RS_CD is not "00", the loading view is hidden and the error layout is shown
	        // instead of the content.
	        hideLoading();
		} catch (JSONException e) {
			e.printStackTrace();
	        // A parse failure ends the same way as a non-"00" code: spinner hidden, error layout
	        // shown.
	        hideLoading();
        	errorLayout.setVisibility(View.VISIBLE);
        	contentLayout.setVisibility(View.GONE);
		}
	}
	
	public void backClickListener(View view) {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(this.requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 101) {
			if (this.requestCode != -1) {
				Intent intent= new Intent();
				intent.putExtra("cinema", data.getSerializableExtra("cinema"));
				setResult(RESULT_OK, intent);
			}else {
				Intent intent = new Intent(this, SelectScreeningsActivity.class);
				AppStateManager.getInstance().setCinema((Cinema) data.getSerializableExtra("cinema"));
				startActivity(intent);
			}
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        setContentView(R.layout.activity_city_list);
        contentLayout = (RelativeLayout) findViewById(R.id.content);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        TextView activityTitle = (TextView) findViewById(R.id.txtMyTitle);
        activityTitle.setText( getResources().getString(R.string.venues_select_cinema));
        
    	readIntentExtras();
		// context must be set before the dialog is made and before loadCities, which posts with
		// it.
		context = this;
		loadingDialog = new LoadingDialog(context);
    	showLoading();
		httpClient = new AsyncHttpClient();
		// The alphabet bar is initialised before the request, because parseCityList gives it the
		// list view and index.
		alphaBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		alphaBar.init(this);
		//设置城市列表
		loadCities();
	}
	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
		hideLoading();
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * A retry hides the error layout, shows the spinner again and re-sends the city query.
	 */
	public void onNetworkFailedListener(View view) {
		errorLayout.setVisibility(View.GONE);
        showLoading();
        loadCities();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
}
