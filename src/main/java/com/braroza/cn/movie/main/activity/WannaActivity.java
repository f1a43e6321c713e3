/*
 * Shows the movies the user wants to see in a ListView backed by WannaMovieAdapter, with one view
 * for an empty list and one for a failed connection. onCreate wires the views, stores itself in a
 * static instance that other classes reach through getInstance, and ends by calling requestData.
 * requestData posts a list request to HOME_LIST_URL and hands the reply to
 * ExpectListResponseHandler with this activity. refreshList ends the movie fragment's
 * pull-to-refresh state when that fragment exists.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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

/*
 * 我要看
 */
public class WannaActivity extends BaseActivity {
	List<MovieDetail> items = new ArrayList<MovieDetail>();
	WannaMovieAdapter adapter;
	ListView listView;
	// 没有想看的电影
	View topLayout;
	// 网络连接失败
	View bottomLayout;
	Context context;
	AsyncHttpClient httpClient;
	MovieFrament movieFragment;
	CheckListener listener;
	ImageLoader imageLoader = null;

	/**
	 * Set in onCreate and not cleared here, so getInstance returns null before the first onCreate
	 * and the most recently created activity after it.
	 */
	private static WannaActivity instance;

	public static WannaActivity getInstance() {
		return instance;
	}

	public void setListener(CheckListener listener) {
		this.listener = listener;
	}

	/**
	 * Ends the pull-to-refresh state of the movie home.
	 */
	public void refreshList() {
		if (movieFragment != null) {
			movieFragment.refreshComplete();
		}
	}

	public void requestData() {
		// Creates the client lazily, so requestData still has one if it runs before onCreate has
		// set it.
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
		}

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("TYPE", "3");
		// Without user info only TYPE is sent. An M_TYPE of "1" sends MBR_NO and "2" sends
		// THIRD_PARTY_MBR_NO. Any other M_TYPE still sends USER_TYPE but no MBR_NO.
		if (AppStateManager.getInstance().getUserInfo() != null) {
			if ("1".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())) {
				paramMap.put("MBR_NO", AppStateManager.getInstance().getUserInfo().getMBR_NO());
			} else if ("2".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())) {
				paramMap.put("MBR_NO", AppStateManager.getInstance().getUserInfo().getTHIRD_PARTY_MBR_NO());
			}

			paramMap.put("USER_TYPE", AppStateManager.getInstance().getUserInfo().getM_TYPE());
		}
		CommonUtils.postRequest(httpClient, context, ApiUrls.HOME_LIST_URL, paramMap, new ExpectListResponseHandler(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_layout);
		instance = this;
		context = this;
		// Read from the fragment's static instance once, at creation. It may be null, which
		// refreshList checks.
		movieFragment = MovieFrament.getInstance();
		httpClient = new AsyncHttpClient();
		imageLoader = ImageLoader.getInstance();
		listView = (ListView) findViewById(R.id.listview);
		topLayout = findViewById(R.id.no_wanna_layout);
		bottomLayout = findViewById(R.id.net_failed_layout);
		adapter = new WannaMovieAdapter(this, this);
		listView.setAdapter(adapter);
		// Called last, so the adapter and the views already exist before the response handler
		// runs.
		requestData();
	}
}
