/*
 * Extends WebActivity for web pages that depend on a chosen cinema or city. initWebView fills the
 * {THAT_CD}, {CITY_CD} and {SARFT_THAT_CD} placeholders of the webview_url extra from
 * AppStateManager's current cinema. When a new cinema or city arrives, whether through
 * onActivityResult or through a changed global cinema noticed in onResume, interceptSalePay calls
 * a JavaScript function on the page with the new codes. initViews requests a city's cinemas, and
 * showCinemaList builds the dialog that lists them.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.common.bean.City;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity_SelectThat extends WebActivity{
	/**
	 * cinema and city hold the current selection; when both are set, interceptSalePay sends only
	 * the city's code.
	 */
	protected Cinema cinema;
	protected City city;
	protected AsyncHttpClient httpClient;
	/**
	 * Title text that shows the selected name; its R.id.url tag holds the page's JavaScript call,
	 * and a web_activity_tag_one tag of "1" makes the dialog title open a city picker.
	 */
	protected TextView titleView2;
	protected LayoutInflater layoutInflater;
	
	public void setCinema(Cinema cinema){
		this.cinema = cinema;
	}
	
	public void setCity(String cityCode, String cityName){
		city = new City(cityCode, cityName);
	}
	
	/**
	 * With neither a cinema nor a city chosen, this only shows a toast; otherwise nothing happens
	 * unless titleView2 carries the JavaScript call in its R.id.url tag.
	 */
	final void interceptSalePay(){
		if(cinema == null && city == null){
    		Toast.makeText(this, "请选择影城", Toast.LENGTH_SHORT).show();
    	}
		else if(titleView2 != null && titleView2.getTag(R.id.url)!=null){
			// the tag holds a JS call like "fn()"; pass the selected codes as its arguments
			String click = titleView2.getTag(R.id.url).toString();
			String cityCode = ""; 
			String thatCode ="";
			String sarft = "";
			// A city selection sends just the city code and leaves the two cinema codes empty;
			// only a cinema fills all three.
			if(city != null ){
				cityCode = city.getCITY_CD();
			}
			else if(cinema != null ){
				cityCode = cinema.getCITY_CD();
				thatCode = cinema.getTHAT_CD();
				sarft = cinema.getSARFT_THAT_CD();
			}
			// For example, a tag of "setThat()" with city code "10", cinema "A1" and SARFT code
			// "B2" becomes "setThat('10','A1','B2')"; every "()" in the tag is replaced, and a
			// null code is concatenated as the text null.
			click=click.replace("()", "('"+cityCode+"','"+thatCode+"','"+sarft+"')");
			String loadString = "javascript:" + click;
			// The javascript: scheme makes loadUrl run the call in the current page instead of
			// navigating away.
			webView.loadUrl(loadString);
		}
		
	}
	
	/**
	 * 选择影城
	 */
	@Override
	public void cinemaClickListener(View view) {
		// The clicked view is ignored; initViews posts the cinema-list request for the current
		// city.
		initViews();
	}
	
	@Override
	protected void initWebView() {
		titleView2 = (TextView) this.findViewById(R.id.cinema_feature_movie_info);
		// The placeholders are filled before super.initWebView runs, so the base class sees the
		// finished url.
		url = getIntent().getStringExtra("webview_url");
		Cinema cinema = AppStateManager.getInstance().getCinema();
		url = url.replace("{THAT_CD}", cinema.getTHAT_CD());
		// The city and SARFT codes fall back to empty text when null, while THAT_CD is inserted as
		// is.
		url = url.replace("{CITY_CD}", cinema.getCITY_CD() == null ? "" : cinema.getCITY_CD());
		url = url.replace("{SARFT_THAT_CD}", cinema.getSARFT_THAT_CD() == null ? "" : cinema.getSARFT_THAT_CD());
		super.initWebView();
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		httpClient = new AsyncHttpClient();
		
		// Opening the sale or event page clears that page's AppStateManager flag, so onResume only
		// acts once the flag has been set true again after this point.
		if(url.contains("http://m.movieapp.example/webview/sale.fo")){
			AppStateManager.getInstance().setLocationEnabled(false);
		}
		else if(url.contains("http://m.movieapp.example/event/event.fo")){
			AppStateManager.getInstance().setLocationReady(false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(url.contains("http://m.movieapp.example/webview/sale.fo")){
			// Both a set flag and a global cinema that differs from the stored one are needed to
			// update the page; the flag is then cleared so the same change is not applied on the
			// next resume.
			if(AppStateManager.getInstance().isLocationEnabled() && !AppStateManager.getInstance().getCinema().equals(cinema)){
				cinema = AppStateManager.getInstance().getCinema();
				if(cinema != null)titleView2.setText(cinema.getTHAT_NM());
				interceptSalePay();
				AppStateManager.getInstance().setLocationEnabled(false);
			}
		}
		else if(url.contains("http://m.movieapp.example/event/event.fo")){
			if(AppStateManager.getInstance().isLocationReady() && !AppStateManager.getInstance().getCinema().equals(cinema)){
				cinema = AppStateManager.getInstance().getCinema();
				titleView2.setText(cinema.getTHAT_NM());
				interceptSalePay();
				AppStateManager.getInstance().setLocationReady(false);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// Request 1 returns a picked cinema: it becomes the global cinema and the showtimes
			// screen opens at once, without calling the page's JavaScript.
			if(requestCode == 1){
				activityLaunching = false;
		        cinema = (Cinema) data.getSerializableExtra("cinema");
				titleView2.setText(cinema.getTHAT_NM());
				
				Intent intent = new Intent(this, SelectScreeningsActivity.class);
				AppStateManager.getInstance().setCinema(cinema);
				startActivity(intent);
	        }
			else if(requestCode == 96){
				if(data != null){
					if(data.hasExtra("city")){
						City nCity = (City) data.getSerializableExtra("city");
						if(!nCity.equals(city)){
							city = nCity;
							cinema = null;
							if(data.hasExtra("cinema")){
								// A cinema sent along with a city still becomes the global cinema,
								// even though the local cinema stays null.
								AppStateManager.getInstance().setCinema((Cinema) data.getSerializableExtra("cinema"));
							}
							titleView2.setText(city.getCITY_NM());
							interceptSalePay();
						}
					}
					else if(data.hasExtra("cinema")){
						Cinema nCinema = (Cinema) data.getSerializableExtra("cinema");
						if(!nCinema.equals(cinema)){
							cinema = nCinema;
							city = null;
							AppStateManager.getInstance().setCinema(cinema);
							titleView2.setText(cinema.getTHAT_NM());
							interceptSalePay();
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Returns at once when nothing is selected. Otherwise the city's code is used in preference to
	 * the cinema's, and the loading dialog shown here is dismissed by showCinemaList once the list
	 * dialog is built.
	 */
	protected void initViews(){
		if(cinema == null && city == null) return;
		showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		String cityCode;
		if(city != null){
			cityCode = city.getCITY_CD();
		}
		else{
			cityCode = cinema.getCITY_CD();
		}
		params.put("CITY_CD", cityCode);
		CommonUtils.postRequest(httpClient, WebActivity_SelectThat.this, "https://onapp.movieapp.example/app/that/queryNearestCityAndThat.fo", 
				params, new CityInfoResponseHandler(WebActivity_SelectThat.this));
	}
	
	/**
	 * Builds and shows the cinema-choice dialog from a reply holding CITY_CD, CITY_NM and a
	 * CINEMALIST JSON array. Each cinema is stamped with the reply's city code before it is bound
	 * to its click listeners.
	 */
	void showCinemaList(JSONObject data){
		View dialogView = layoutInflater.inflate(R.layout.dialog_select_cinema, null);
		TextView dialogTitleView = (TextView) dialogView.findViewById(R.id.cinema_city_name);
		ScrollView scrollView = (ScrollView) dialogView.findViewById(R.id.cinema_scrollView);
		LinearLayout scrollLayout = (LinearLayout) dialogView.findViewById(R.id.scroll_content);
		
		try {
			String cityCode = data.getString("CITY_CD");
			final String cityName = data.getString("CITY_NM");
			dialogTitleView.setText(cityName);
			
			Gson gson = new Gson();
			ArrayList<Cinema> allCinemas = gson.fromJson(data.getString("CINEMALIST"), 
					new CinemaListTypeToken2(WebActivity_SelectThat.this).getType());
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
			// A single cinema uses the simpler item layout and its own listener classes, and the
			// list height is set to one cinema_item_height.
			if(allCinemas.size() == 1){
				Cinema cinema = allCinemas.get(0);
				cinema.setCITY_CD(cityCode);
				params.height = (int) WebActivity_SelectThat.this.getResources().getDimension(R.dimen.cinema_item_height);
				
				View cinemaView = layoutInflater.inflate(R.layout.dialog_select_cinema_item_simple, null);
				Button button = (Button) cinemaView.findViewById(R.id.cinema_item_info);
				TextView cinemaNameView = (TextView) cinemaView.findViewById(R.id.cinema_title);
				cinemaNameView.setText(cinema.getTHAT_NM());
				cinemaView.setOnClickListener(new CinemaSelectClickListener3(this, cinema));
				button.setOnClickListener(new CinemaDetailsClickListener2(this, cinema));
				scrollLayout.addView(cinemaView);
			}
			else{
				// The scroll view is sized for at most four rows: 7 cinemas give a height of 4 ×
				// cinema_item, 3 give 3 ×, and the rest scroll; an empty list gives a height of 0.
				if(allCinemas.size() > 4){
					params.height = 4*((int) WebActivity_SelectThat.this.getResources().getDimension(R.dimen.cinema_item));
				}
				else{
					params.height = allCinemas.size()*((int) WebActivity_SelectThat.this.getResources().getDimension(R.dimen.cinema_item));
				}
				for(Cinema cinema : allCinemas){
					cinema.setCITY_CD(cityCode);
					View cinemaView = layoutInflater.inflate(R.layout.dialog_select_cinema_item, null);
					Button button = (Button) cinemaView.findViewById(R.id.cinema_item_info);
					TextView cinemaNameView = (TextView) cinemaView.findViewById(R.id.cinema_title);
					cinemaNameView.setText(cinema.getTHAT_NM());
					cinemaView.setOnClickListener(new CinemaPickClickListener(WebActivity_SelectThat.this, cinema));
					button.setOnClickListener(new CinemaOpenClickListener(WebActivity_SelectThat.this, cinema));
					scrollLayout.addView(cinemaView);
				}
			}
			
			RelativeLayout closeLayout = (RelativeLayout) dialogView.findViewById(R.id.dialog_titlebar);
			// The dialog title opens a city picker only when titleView2's web_activity_tag_one tag
			// equals the string "1".
			if("1".equals(titleView2.getTag(R.id.web_activity_tag_one))){
				dialogTitleView.setOnClickListener(new CityPickClickListener(this, cityCode, cityName, allCinemas));
			}
			closeLayout.setOnClickListener(new SelectCinemaClickListener2(this));
			dismissLoadingDialog();
			DialogHelper.showViewDialog(this, dialogView, "取消");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
