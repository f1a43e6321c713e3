/*
 * Lets the user pick a showing of one movie at one cinema. onCreate reads the movie code and the
 * saved cinema, then p() posts the schedule query and v() posts the user's latest order query.
 * refreshScheduleList builds the list from the shared schedules and cinemaGroups lists, so both
 * must be filled before it runs. r() picks currentSchedule and shows its poster with a blurred
 * background, s() shows the date scroller, and t() adds a footer. Changing cinema, either through
 * the nearest-city dialog or through an activity result, updates currentCinema and the shared
 * AppStateManager, then reloads.
 */
package com.braroza.cn.movie.main.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.FeatureFlags;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.common.bean.MovieSchedule;
import com.braroza.cn.movie.common.bean.ScreenDay;
import com.braroza.cn.movie.common.view.HorizontalListView;
import com.braroza.cn.movie.common.view.ScrollingTextView;
import com.braroza.cn.movie.common.view.horizontal.MyHorizontalScrollView;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.BlurUtil;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectScreeningsActivity extends BaseActivity {
	static String TAG = SelectScreeningsActivity.class.getSimpleName();
	ArrayList<MovieSchedule> allSchedules = new ArrayList<MovieSchedule>();
	/**
	 * Backs the poster strip: r() removes the chosen movie from it, so the strip shows only the
	 * other movies, and startFlyAnimation indexes into it by list position.
	 */
	ArrayList<MovieSchedule> schedules = new ArrayList<MovieSchedule>();
	/**
	 * Days handed to the date scroller; its size tells initData how many date items to build.
	 */
	ArrayList<ScreenDay> cinemaGroups = new ArrayList<ScreenDay>();
	ListView listView;
	LinearLayout headerLayout;
	ScrollingTextView titleText;
	private HorizontalListView horizontalList;
	MovieSchedule currentSchedule;
	ImageView posterImage;
	ImageLoader imageLoader = null;
	boolean firstLoad = true;
	/**
	 * Starts empty, then is replaced by the "MOV_CD" intent extra, which may be null when that
	 * extra is absent; r() fills it from the first schedule on the first build when it is empty.
	 */
	String movieCode = "";
	MyHorizontalScrollView horizontalScroll;
	com.braroza.cn.movie.common.view.horizontal.HorizontalAdapter horizontalAdapter;
	Button backButton;
	ScreeningAdapter scheduleAdapter;
	private ScheduleAdapter posterAdapter;
	/* 切换影院 */
	TextView cinemaNameView;
	Cinema currentCinema;
	/**
	 * Text of the date item read in s(), which is the first day shown.
	 */
	public String text;
	AsyncHttpClient httpClient;
	private LayoutInflater inflater;
	private View headerView;// 顶部头部布局
	private View horizontalHeader = null;// 水平滚动条
	private View placeholderView = null;
	ImageView flyImage;
	/**
	 * Milliseconds shared by the fly and fade animations and by the handler message delay, so the
	 * message arrives when the animations end.
	 */
	private int animDuration = 1500;

	/**
	 * Posts go to a callback bound to this activity; startFlyAnimation sends it what 1 with the
	 * cover bitmap.
	 */
	Handler handler = new Handler(new BitmapMessageCallback(this));

	public void goTopClick(View view) {
		// Row 0 is the first header view, which holds the poster, so this jumps back to the poster
		// header.
		listView.setSelection(0);
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.product_list_view);// 实例化ListView
		backButton = (Button) findViewById(R.id.back_button);
		/* 切换影院 */
		cinemaNameView = (TextView) findViewById(R.id.cinema_name_view);
		// onCreate reads currentCinema before calling initViews, so the label shows the saved
		// cinema's name or the prompt to choose one.
		if (currentCinema == null) {
			cinemaNameView.setText("选择影院");
		} else {
			cinemaNameView.setText(currentCinema.getTHAT_NM());
		}
		cinemaNameView.setOnClickListener(new RetryClickListener3(this));// 当用户点击影院名称，切换影院。
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 切换影院
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			Cinema cinema2 = (Cinema) data.getSerializableExtra("cinema");
			// Reloads only when the cinema code differs; picking the same cinema again just closes
			// the dialogs below.
			if (currentCinema == null
					|| !currentCinema.getTHAT_CD().equals(cinema2.getTHAT_CD())) {
				currentCinema = (Cinema) data.getSerializableExtra("cinema");
				cinemaNameView.setText(currentCinema.getTHAT_NM());
				// Stored globally so that the next onCreate starts with this cinema.
				AppStateManager.getInstance().setCinema(currentCinema);
				showProgress();
				refresh();
			}
			DialogHelper.dismissDialogs();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_screenings_activity);
		Intent intent = getIntent();
		if (intent != null) {
			movieCode = intent.getStringExtra("MOV_CD");
		}
		// Must come before initViews, which reads it for the cinema label.
		currentCinema = AppStateManager.getInstance().getCinema();
		inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		imageLoader = ImageLoader.getInstance();

		httpClient = new AsyncHttpClient();
		initViews();
		showProgress();
		// The schedule query and the last-order query are sent back to back; neither waits for the
		// other.
		p();
		v();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so the screen closes even when the user returns to it later.
		if (FeatureFlags.closeOrderScreens) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the client's requests registered under this activity as context, interrupting
		// any that are running; onStop does the same.
		httpClient.cancelRequests(this, true);
		dismissDialogs();
	}

	@Override
	protected void onStop() {
		super.onStop();
		httpClient.cancelRequests(this, true);
		dismissDialogs();
	}

	final void loadNearestCity() {
		// With no current cinema there is no city code to send, so nothing is requested.
		if (currentCinema != null) {
			showLoading();
			final Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("CITY_CD", currentCinema.getCITY_CD());
			CommonUtils.postRequest(httpClient, this,
					"https://api.cinema.example/app/that/queryNearestCityAndThat.fo", parameters,
					new NearestCityHandler3(this));
		}
	}

	final void refresh() {
		showLoading();
		p();
	}

	/**
	 * 加载影片信息
	 */
	private void p() {
		// THAT_CD and MOV_CD are each sent only when known; with neither set, the map goes out
		// empty.
		final Map<String, Object> parameters = new HashMap<String, Object>();
		if (currentCinema != null) {
			parameters.put("THAT_CD", currentCinema.getTHAT_CD());
		}
		if (CommonUtils.isNotEmpty(movieCode)) {
			parameters.put("MOV_CD", movieCode);
		}
		CommonUtils.postRequest(httpClient, this,
				"https://api.cinema.example/app/schedule/scheduleAllByThatMove.fo", parameters,
				new ScheduleLoadHandler(this));
	}

	final void refreshScheduleList() {
		// A fresh adapter is built on each refresh; r, s and t run first so the headers and footer
		// are attached before setAdapter.
		scheduleAdapter = new ScreeningAdapter(this, this);
		r();
		s();
		t();
		listView.setAdapter(scheduleAdapter);
		horizontalList
				.setHorizontalSelectedViewListener(new ScheduleClickListener(this));
		listView.setOnScrollListener(new ScrollHideListener(this));
		hideProgress();
	}

	/**
	 * 添加headerview （影片海报列表、海报图片+影片详情、影片名称）
	 */
	@SuppressWarnings("deprecation")
	private void r() {
		// The first call inflates and attaches the header; later calls reuse its views and only
		// re-pick the movie and refresh the strip.
		if (headerView == null) {
			headerView = inflater.inflate(
					R.layout.item_screening_tablelayout, null);
			headerLayout = (LinearLayout) headerView
					.findViewById(R.id.poster_layout);
			titleText = (ScrollingTextView) headerView
					.findViewById(R.id.item_move_name_view);
			horizontalList = (HorizontalListView) headerView
					.findViewById(R.id.poster_horizontal_list);
			posterImage = (ImageView) headerView
					.findViewById(R.id.poster_image);
			flyImage = (ImageView) headerView.findViewById(R.id.fly_image);
			// 先关闭drawing cache
			posterImage.setDrawingCacheEnabled(false);
			// With a movie code, the matching schedule becomes current and is pulled from the
			// strip. Without one, the first entry is taken: schedules [A,B,C] gives current A,
			// strip [B,C], and movieCode becomes A's code.
			if (CommonUtils.isNotEmpty(movieCode)) {
				for (int i = 0; i < schedules.size(); i++) {
					MovieSchedule sch = schedules.get(i);
					if (movieCode != null && movieCode.equals(sch.getMOV_CD())) {
						currentSchedule = schedules.get(i);
						schedules.remove(i);
					}
				}
			} else {
				if (schedules.size() > 0) {
					currentSchedule = schedules.get(0);
					schedules.remove(0);
					movieCode = currentSchedule.getMOV_CD();
				}
			}
			// currentSchedule is set only when the list was non-empty or an earlier pick exists;
			// otherwise the poster and title are left empty.
			if (currentSchedule != null) {
				// Shows the poster from the disk cache when it is there, otherwise loads it
				// through the image loader.
				c(ApiUrls.getImageUrl(currentSchedule
						.getFILE_PATH()));
				titleText.setText(currentSchedule.getMOV_NM());
			}
			posterAdapter = new ScheduleAdapter(this,
					this);
			horizontalList.setAdapter(posterAdapter);
			// Added only inside the null guard, so the header is attached once.
			listView.addHeaderView(headerView);

		} else {
			if (CommonUtils.isNotEmpty(movieCode)) {
				for (int i = 0; i < schedules.size(); i++) {
					MovieSchedule sch = schedules.get(i);
					if (movieCode != null && movieCode.equals(sch.getMOV_CD())) {
						currentSchedule = schedules.get(i);
						schedules.remove(i);
					}
				}
			} else {
				// Unlike the first build, this branch does not copy the picked movie's code into
				// movieCode.
				if (schedules.size() > 0) {
					currentSchedule = schedules.get(0);
					schedules.remove(0);
				}
			}
			if (currentSchedule != null) {
				c(ApiUrls.getImageUrl(currentSchedule
						.getFILE_PATH()));
				titleText.setText(currentSchedule.getMOV_NM());
			}
			// schedules may have lost an entry above, so the strip adapter is told to redraw.
			posterAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 添加水平滚动头部
	 */
	private void s() {
		// On the first call the header is inflated and the item listener attached; on later calls
		// only a new adapter over the current cinemaGroups is fed to initData.
		if (horizontalHeader == null) {
			horizontalHeader = inflater.inflate(
					R.layout.horizontal_scroll_layout, null);
			horizontalScroll = (MyHorizontalScrollView) horizontalHeader
					.findViewById(R.id.horizontalScrollView);
			horizontalAdapter = new com.braroza.cn.movie.common.view.horizontal.HorizontalAdapter(
					this, cinemaGroups);
			horizontalScroll.setOnItemClickListener(new DateItemClickListener(this));
			horizontalScroll.initData(horizontalAdapter, cinemaGroups.size());
			listView.addHeaderView(horizontalHeader);
		} else {
			horizontalAdapter = new com.braroza.cn.movie.common.view.horizontal.HorizontalAdapter(
					this, cinemaGroups);
			horizontalScroll.initData(horizontalAdapter, cinemaGroups.size());
			scheduleAdapter.notifyDataSetChanged();
		}
		// the first day is drawn selected and its shows came with this load: a show opens with its date
		text = ((TextView) horizontalScroll.findViewById(R.id.tv_date)).getText().toString();
	}

	/**
	 * 在listview底部添加填充layout
	 */
	private void t() {
		View itemView = inflater.inflate(
				R.layout.item_screening_listview_place_holder, null);
		// Added on each refreshScheduleList call, as the last row below the shows.
		listView.addFooterView(itemView);
	}

	boolean loading = false;

	final void cancelUnpaidOrders(int position) {
		// Does nothing without a logged-in user. Type "1" sends BUY_TYPE 0 with MBR_NO; type "2"
		// sends BUY_TYPE 2 with NON_MBR_NO; any other type, null included, sends BUY_TYPE 1 with
		// MOBILE_NO. The position is handed on to the response handler.
		CgvUserInfo userInfo = AppStateManager.getInstance().getUserInfo();
		if (userInfo != null) {
			showLoading();
			final Map<String, Object> parameters = new HashMap<String, Object>();
			if ("1".equals(userInfo.getM_TYPE())) {// 会员用户
				parameters.put("BUY_TYPE", "0");
				parameters.put("MBR_NO", userInfo.getMBR_NO());
			} else if ("2".equals(userInfo.getM_TYPE())) {// 非会员用户
				parameters.put("BUY_TYPE", "2");
				parameters.put("NON_MBR_NO", userInfo.getTHIRD_PARTY_MBR_NO());
			} else {// 临时用户
				parameters.put("BUY_TYPE", "1");
				parameters.put("MOBILE_NO", userInfo.getMOBILE_NO());
			}
			CommonUtils.postRequest(httpClient, SelectScreeningsActivity.this,
					"https://api.cinema.example/app/order/cancelorders.fo", parameters, new ReservationNavigateHandler(this,
							position));
		}
	}

	final void startFlyAnimation(final View sourceView, final int position,
			int[] sourcePoints, int[] destinationPoints) {
		// position must be a valid index into schedules. The cover comes from the disk cache, and
		// the loading icon is used when it is not cached.
		Bitmap temp = loadCachedBitmap(ApiUrls
				.getImageUrl(schedules.get(position)
						.getFILE_PATH()));
		/* 影片封面图片 */
		Bitmap coverBitmap = null;
		if (temp == null) {
			coverBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.loading_icon);
		} else {
			coverBitmap = temp;
		}
		int leftWidth = (int) getResources().getDimension(
				R.dimen.item_name_text_width);
		int[] contentLocation = new int[2];
		findViewById(android.R.id.content).getLocationOnScreen(contentLocation);
		// The content view's screen top is taken as the status bar height, so screen coordinates
		// can be turned into coordinates inside the window.
		int statusBarHeight = contentLocation[1];
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				flyImage.getLayoutParams());
		// The fly image starts at the source view: a source at (40, 500) with a content top of 75
		// is placed at left 40, top 425.
		margin.setMargins(sourcePoints[0], sourcePoints[1] - statusBarHeight,
				posterImage.getMeasuredWidth() / 2, posterImage
						.getMeasuredHeight()
						/ 2
						- statusBarHeight
						- leftWidth);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				margin);
		flyImage.setLayoutParams(layoutParams);
		flyImage.setImageBitmap(coverBitmap);
		flyImage.setVisibility(View.VISIBLE);
		// 计算要移动的坐标
		final int x = destinationPoints[0] - sourcePoints[0];
		final int y = destinationPoints[1] - sourcePoints[1];
		Logger.info(
				TAG,
				new StringBuilder(String.valueOf(posterImage
						.getMeasuredHeight())).append(" ---> ")
						.append(sourceView.getMeasuredHeight()).toString());
		float wScale = (float) posterImage.getMeasuredWidth()
				/ (sourceView.getMeasuredWidth() - leftWidth);
		float hScale = (float) posterImage.getMeasuredHeight()
				/ sourceView.getMeasuredHeight();
		TranslateAnimation translateAnimation = new TranslateAnimation(0, x / 2.0f, 0, y / 2.0f);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f,
				1.0f, 2.0f);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setDuration(animDuration);
		// The poster and the tapped row fade out while the cover flies, all over the same
		// duration.
		u();
		a(sourceView);
		flyImage.startAnimation(animationSet);
		Message message = handler.obtainMessage();
		message.what = 1;
		message.obj = coverBitmap;
		// The tapped movie becomes current before the delayed message fires, so the handler sees
		// the new pick.
		currentSchedule = schedules.get(position);
		handler.sendMessageDelayed(message, animDuration);
	}

	/**
	 * 隐藏listview的item部件
	 * 
	 * @param sourceView
	 */
	private void a(View sourceView) {
		AlphaAnimation alphaOutAnimation = new AlphaAnimation(1f, 0f);
		alphaOutAnimation.setDuration(animDuration);
		sourceView.startAnimation(alphaOutAnimation);
	}

	private void u() {
		AlphaAnimation alphaOutAnimation = new AlphaAnimation(1f, 0f);
		alphaOutAnimation.setDuration(animDuration);
		posterImage.startAnimation(alphaOutAnimation);
	}

	/**
	 * Returns null when the path is null, there is no disk cache, nothing is cached for the path,
	 * or the file cannot be opened; decodeStream can also yield null for data it cannot decode.
	 */
	final Bitmap loadCachedBitmap(String path) {
		Bitmap bitmap = null;
		if (path != null) {
			DiskCache disCache = imageLoader.getDiskCache();
			if (disCache != null) {
				File usedFile = disCache.get(path);
				if (usedFile != null) {
					try {
						FileInputStream input = new FileInputStream(usedFile);
						if (input != null) {
							bitmap = BitmapFactory.decodeStream(input);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * 从图片缓存中取出海报图片并设置模糊背景，如果没有取到，则加载新图片
	 */
	private void c(String path) {
		// A cached bitmap is shown at once, its drawing cache is enabled, and a blurred copy
		// becomes the header background; otherwise loading is left to the image loader and its
		// listener.
		if (path != null) {
			Bitmap bmp = loadCachedBitmap(path);
			if (bmp != null) {
				posterImage.setImageBitmap(bmp);
				posterImage.setDrawingCacheEnabled(true);
				BlurUtil.setBlurredBackground(bmp, headerLayout);
			} else {
				imageLoader.displayImage(path, posterImage, new PosterLoadingListener2(this));
			}
		}
	}

	/**
	 * 加载某日具体排期放映计划
	 */
	final void loadScheduleList(String SELECT_TIME) {
		showLoading();
		final Map<String, Object> parameters = new HashMap<String, Object>();
		// currentCinema is dereferenced without a check, so a cinema must be chosen before a day
		// is loaded.
		parameters.put("THAT_CD", currentCinema.getTHAT_CD());
		parameters.put("MOV_CD", movieCode);
		parameters.put("SCN_DY", SELECT_TIME);
		CommonUtils.postRequest(httpClient, this,
				"https://api.cinema.example/app/schedule/scheduleInfo.fo", parameters,
				new ScheduleListHandler(this));
	}

	/**
	 * 选择影院
	 * 
	 * @param json
	 */
	final void applyNearestCity(JSONObject json) {
		// Builds the city's cinema picker from the keys CITY_NM, CITY_CD and CINEMALIST, copying
		// the city code into each cinema.
		View view = inflater.inflate(R.layout.city_cinema_layout, null);
		TextView cityNameView = (TextView) view.findViewById(R.id.city_name);
		ScrollView scollView = (ScrollView) view
				.findViewById(R.id.cinema_main_view);
		LinearLayout cinemaLayout = (LinearLayout) view
				.findViewById(R.id.cinema_list);
		try {
			cityNameView.setText(json.getString("CITY_NM"));
			String cityCode = json.getString("CITY_CD");
			Gson gson = new Gson();
			Type type = new CinemaListTypeToken(this)
					.getType();
			ArrayList<Cinema> cinemas = gson.fromJson(
					json.getString("CINEMALIST"), type);
			LinearLayout.LayoutParams cinemaParams = (LinearLayout.LayoutParams) scollView
					.getLayoutParams();
			// 当返回列表只有一个影院时处理第二个布局样式
			if (cinemas.size() == 1) {
				Cinema cinema = cinemas.get(0);
				cinema.setCITY_CD(cityCode);
				cinemaParams.height = (int) getResources().getDimension(
						R.dimen.item_cinema_height);
				View itemView = inflater
						.inflate(R.layout.item_cinema_layout, null);
				Button nearButton = (Button) itemView
						.findViewById(R.id.near_cinema_button);
				TextView cinemaName = (TextView) itemView
						.findViewById(R.id.cinema_name);
				cinemaName.setText(cinema.getTHAT_NM());
				itemView.setOnClickListener(new CinemaChooseClickListener(this,
						cinema));
				nearButton.setOnClickListener(new CinemaDetailsClickListener(this,
						cinema));
				cinemaLayout.addView(itemView);
			} else {
				// The scroll area is one logo height per cinema, capped at four: 3 cinemas give 3
				// heights, while 6 give 4 and the rest scroll.
				if (cinemas.size() > 4) {
					cinemaParams.height = (int) getResources().getDimension(
							R.dimen.cinema_logo_height) * 4;
				} else {
					cinemaParams.height = (int) getResources().getDimension(
							R.dimen.cinema_logo_height) * cinemas.size();
				}
				// 加载多家影院
				for (Cinema cinema : cinemas) {
					cinema.setCITY_CD(cityCode);
					View itemView = inflater.inflate(
							R.layout.item_cinema_list_item, null);
					Button nearButton = (Button) itemView
							.findViewById(R.id.near_cinema_button);
					TextView cinemaName = (TextView) itemView
							.findViewById(R.id.cinema_name);
					cinemaName.setText(cinema.getTHAT_NM());
					itemView.setOnClickListener(new CinemaSelectClickListener2(this,
							cinema));
					nearButton.setOnClickListener(new CinemaInfoClickListener(this,
							cinema));
					cinemaLayout.addView(itemView);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RelativeLayout reselectLayout = (RelativeLayout) view
				.findViewById(R.id.re_select_cinema_layout);
		reselectLayout.setOnClickListener(new SelectCinemaClickListener(this));
		dismissLoading();
		// Loading is dismissed first, then the picker opens with "取消" as its button text.
		DialogHelper.showViewDialog(this, view, "取消");
	}

	/**
	 * 查询用户最近一次购票信息
	 */
	private void v() {
		CgvUserInfo userInfo = AppStateManager.getInstance().getUserInfo();
		if (userInfo != null) {
			final Map<String, Object> parameters = new HashMap<String, Object>();
			// Rows 0 to 1 ask only for the most recent order; the user key depends on the member
			// type, as in cancelUnpaidOrders.
			parameters.put("START_ROW", 0);
			parameters.put("END_ROW", 1);
			if ("1".equals(userInfo.getM_TYPE())) {// 会员用户
				parameters.put("MBR_NO", userInfo.getMBR_NO());
			} else if ("2".equals(userInfo.getM_TYPE())) {// 非会员用户
				parameters.put("NON_MBR_NO", userInfo.getTHIRD_PARTY_MBR_NO());
			} else {// 临时用户
				parameters.put("MOBILE_NO", userInfo.getMOBILE_NO());
			}
			CommonUtils.postRequest(httpClient, this,
					"https://api.cinema.example/app/mycgv/mylist.fo", parameters,
					new MyOrderStatusHandler(this));
		}
	}
}
