/*
 * Lists upcoming movies in a ListView backed by CommingAdapter. loadComingMovies posts a TYPE "2"
 * request to HOME_LIST_URL, tagged with the signed-in user's identity, and CommingResponseHandler
 * handles the reply. A static field exposes the most recently created instance to other classes,
 * and finishRefresh tells the MovieFrament singleton that a refresh is done.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.CheckListener;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.main.fragment.MovieFrament;
import com.braroza.cn.movie.util.CommonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommingActivity extends BaseActivity {
	public List<MovieDetail> movieItems = new ArrayList<MovieDetail>();
	CommingAdapter adapter;
	ListView listView;
	Context context;
	AsyncHttpClient httpClient;
	MovieFrament movieFragment;
	CheckListener listener;
	RelativeLayout loadingLayout;
	RelativeLayout errorLayout;
	ImageLoader imageLoader = null;

	/**
	 * Set in onCreate and never cleared here, so it points to the last created instance.
	 */
	private static CommingActivity instance;
	
	public static CommingActivity getInstance(){
		return instance;
	}

	final void finishRefresh() {
		// Depends on MovieFrament.getInstance() returning a live fragment.
		MovieFrament.getInstance().refreshComplete();
	}

	public void setListener(CheckListener listener) {
		this.listener = listener;
	}

	public void loadComingMovies() {
		// The client is created on demand, so a caller can use this before onCreate has run.
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
		}

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("TYPE", "2");
		if (AppStateManager.getInstance().getUserInfo() != null) {
			// M_TYPE "1" sends the member number and "2" the third-party member number; other
			// types send only USER_TYPE, and signed-out users send only TYPE.
			if("1".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())){
				paramMap.put("MBR_NO", AppStateManager.getInstance().getUserInfo().getMBR_NO());
			}else if("2".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())){
				paramMap.put("MBR_NO", AppStateManager.getInstance().getUserInfo().getTHIRD_PARTY_MBR_NO());
			}
			
			paramMap.put("USER_TYPE", AppStateManager.getInstance().getUserInfo().getM_TYPE());
		}
		CommonUtils.postRequest(httpClient, context, ApiUrls.HOME_LIST_URL, paramMap, new CommingResponseHandler(this));
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comming);
		// Published before loading, so other classes can reach this instance while the request is
		// pending.
		instance = this;
		context = this;
		movieFragment = MovieFrament.getInstance();
		httpClient = new AsyncHttpClient();
		imageLoader = ImageLoader.getInstance();
		listView = (ListView) findViewById(R.id.comming_list);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
		adapter = new CommingAdapter(this, this);
		listView.setAdapter(adapter);
		loadComingMovies();
	}
}
