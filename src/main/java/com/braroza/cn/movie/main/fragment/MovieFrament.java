/*
 * Fragment for the movie tab: a pull-to-refresh scroll view holds a banner pager above a details
 * pager whose three pages, hot, coming and wanna, are the decor views of activities started
 * through MainGroup's LocalActivityManager. Two tab groups, one at the top and one inside the
 * content, both move the details pager, and the wanna page needs a logged-in user whose M_TYPE is
 * not "3". The page activities call back through the static instance, setting heights with
 * updateHeight and reading getCurrPage, and package-level helper listeners share fields such as
 * currCheckPage, contentLayout and ivAixin. Pull-to-refresh reloads the current page's list and
 * the banners.
 */
package com.braroza.cn.movie.main.fragment;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.CheckListener;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.MovieFileLink;
import com.braroza.cn.movie.common.view.AboveScrollView;
import com.braroza.cn.movie.common.view.ScrollLinearLayout;
import com.braroza.cn.movie.common.view.adapter.BannerPagerAdapter;
import com.braroza.cn.movie.common.view.pullrefresh.OnRefreshListener;
import com.braroza.cn.movie.common.view.pullrefresh.PullToRefreshScrollView;
import com.braroza.cn.movie.common.view.viewpager.AutoScrollViewPager;
import com.braroza.cn.movie.common.view.viewpager.DetailsScrollViewPager;
import com.braroza.cn.movie.common.view.viewpager.PagerControl;
import com.braroza.cn.movie.main.MainGroup;
import com.braroza.cn.movie.main.activity.CommingActivity;
import com.braroza.cn.movie.main.activity.HotActivity;
import com.braroza.cn.movie.main.activity.WannaActivity;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电影
 * 
 */
@SuppressLint("ValidFragment")
public class MovieFrament extends Fragment implements OnRefreshListener,
		CheckListener, View.OnClickListener {

	/**
	 * Set in onCreateView and returned by getInstance, so it stays null until a view has been
	 * created.
	 */
	private static MovieFrament instance = null;
	private Context mContext;

	private RadioButton topHotRb;
	private RadioButton topCommingRb;
	private RadioButton topWannaRb;

	private RadioButton hotRb;
	private RadioButton incommRb;
	private RadioButton wannaRb;
	/**
	 * The red dot markers on the in-content and top wanna tabs; checkPointRed and updateWannaTab
	 * hide them.
	 */
	ImageView ivPointRed;
	ImageView topIvPointRed;

	private AsyncHttpClient client;

	OnTopVisibilityListener onTopListener;

	private AutoScrollViewPager adsViewPager;
	private DetailsScrollViewPager detailsViewPager;

	PagerControl control;

	private BannerPagerAdapter pagerAdapter = null;
	/**
	 * updateBanner builds the banner adapter and the indicator's page count from this list.
	 */
	List<MovieFileLink> bannerList = new ArrayList<MovieFileLink>();

	RadioGroup topRadioGroup;

	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private List<View> viewList = new ArrayList<View>();

	ImageView ivAixin;
	/**
	 * Length in milliseconds of the ivAixin animation, also used as the delay before the hide
	 * message.
	 */
	private int duration = 1 * 1000;

	/**
	 * Chosen details page, 0 hot, 1 coming, other values wanna; it has package access and is only
	 * read in this class.
	 */
	int currCheckPage = 0;
	private PullToRefreshScrollView mPullRefreshScrollView;
	ScrollLinearLayout contentLayout;
	AboveScrollView mScrollView;
	private static final String TAG = MovieFrament.class.getSimpleName();

	private LocalActivityManager manager = null;

	RadioGroup mRadioGroup;
	Button btnGotop;

	RelativeLayout adsLayout;

	/**
	 * Row count used to size the content; updateHeight keeps it at least 2.
	 */
	public int listSize = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// getInstance only becomes non-null from this point on.
		instance = this;
		View fragmentView = inflater.inflate(R.layout.fragment_main_movie,
				container, false);

		mPullRefreshScrollView = (PullToRefreshScrollView) fragmentView
				.findViewById(R.id.tabfragment_movie_pullrefreshscrollview);
		ivAixin = (ImageView) fragmentView
				.findViewById(R.id.tabfragment_movie_aixin);
		btnGotop = (Button) fragmentView
				.findViewById(R.id.tabfragment_movie_imageView4);
		topRadioGroup = (RadioGroup) fragmentView
				.findViewById(R.id.tabfragment_movie_top_radioGroup);
		topHotRb = (RadioButton) fragmentView
				.findViewById(R.id.tabfragment_movie_top_radio_hot);
		topCommingRb = (RadioButton) fragmentView
				.findViewById(R.id.tabfragment_movie_top_radio_incomming);
		topWannaRb = (RadioButton) fragmentView
				.findViewById(R.id.tabfragment_movie_top_radio_wanna);
		topIvPointRed = (ImageView) fragmentView
				.findViewById(R.id.tabfragment_movie_imageView_pointRed);

		manager = new LocalActivityManager(getActivity(), true);
		mScrollView = (AboveScrollView) mPullRefreshScrollView
				.getRefreshableView();
		mPullRefreshScrollView.setOnRefreshListener(this);

		// The banner, tabs and details pager are inflated as one layout and later added as the
		// scroll view's only child.
		contentLayout = (ScrollLinearLayout) inflater.inflate(
				R.layout.fragment_fragment_movie_content, null);
		adsViewPager = (AutoScrollViewPager) contentLayout
				.findViewById(R.id.fragment_fragment_movie_content_viewPager);
		control = (PagerControl) contentLayout
				.findViewById(R.id.fragment_fragment_movie_content_control);
		detailsViewPager = (DetailsScrollViewPager) contentLayout
				.findViewById(R.id.fragment_fragment_movie_content_detailsViewPager);

		// ViewPager treats limits below 1 as 1, so neighbouring pages are still kept.
		detailsViewPager.setOffscreenPageLimit(0);

		mRadioGroup = (RadioGroup) contentLayout
				.findViewById(R.id.fragment_fragment_movie_content_radioGroup);
		hotRb = (RadioButton) contentLayout
				.findViewById(R.id.fragment_fragment_movie_content_hotRadio);
		incommRb = (RadioButton) contentLayout
				.findViewById(R.id.fragment_fragment_movie_content_incommRadio);
		wannaRb = (RadioButton) contentLayout
				.findViewById(R.id.fragment_fragment_movie_content_wannaRadio);
		ivPointRed = (ImageView) contentLayout
				.findViewById(R.id.fragment_fragment_movie_content_imageView_pointRed);
		adsLayout = (RelativeLayout) contentLayout
				.findViewById(R.id.fragment_fragment_movie_content_adsLayout);

		contentLayout.setViewPager(detailsViewPager);

		// initAdapter only starts the async banner request; initDetailsAdapter must fill viewList
		// before the PageListAdapter below is built from it.
		initAdapter();

		initDetailsAdapter();

		detailsViewPager.setAdapter(new PageListAdapter(this, viewList));
		detailsViewPager.setHeaderVisible(contentLayout.getHeaderVisible());

		initDetailsEvent();

		mScrollView.addView(contentLayout);
		mScrollView.setFillViewport(true);

		hotRb.setOnClickListener(this);
		incommRb.setOnClickListener(this);
		wannaRb.setOnClickListener(this);
		topHotRb.setOnClickListener(this);
		topCommingRb.setOnClickListener(this);
		topWannaRb.setOnClickListener(this);

		// 通过滑动距离判断当前上方模块是否显示
		mScrollView.setOnScrollListener(new ScrollVisibilityListener(this));

		// 实现回到顶部功能
		btnGotop.setOnClickListener(new ScrollToTopClickListener(this));

		return fragmentView;
	}

	/**
	 * Starts the activity under the given id in MainGroup's LocalActivityManager and returns its
	 * window's decor view to use as a pager page.
	 */
	private View getView(String id, Intent intent) {
		return MainGroup.getInstance().getLocalActivityManager()
				.startActivity(id, intent).getDecorView();
	}

	/**
	 * One AsyncHttpClient is created lazily and reused; the advert list is posted with an empty
	 * parameter map and AdvertListHandler gets the reply.
	 */
	private void initAdapter() {
		if (client == null) {
			client = new AsyncHttpClient();
		}

		HashMap<String, Object> postMap = new HashMap<String, Object>();
		CommonUtils.postRequest(client, getActivity(),
				"https://onapp.cinema.example/app/notify/queryAdvertList.fo",
				postMap, new AdvertListHandler(this));
	}

	final void updateBanner() {

		// A new adapter is built on every call, then auto scroll is started, which onDestroyView
		// stops.
		pagerAdapter = new BannerPagerAdapter(mContext, bannerList);
		pagerAdapter.setAdsClickListener(new BannerClickListener(this));
		adsViewPager.setAdapter(pagerAdapter);
		adsViewPager.startAutoScroll();
		adsViewPager.setOffscreenPageLimit(0);

		adsViewPager.setOnPageChangeListener(new BannerPageChangeListener(this));

		control.setVisibility(View.VISIBLE);
		control.setNumPages(bannerList.size());
	}

	/**
	 * Both fragmentList and viewList are cleared, so calling this again rebuilds the three pages.
	 */
	private void initDetailsAdapter() {
		if (fragmentList != null && fragmentList.size() > 0) {
			fragmentList.clear();
		}
		viewList.clear();
		Intent hotIntent = new Intent(getActivity(), HotActivity.class);
		Intent commIntent = new Intent(getActivity(), CommingActivity.class);
		Intent wannaIntent = new Intent(getActivity(), WannaActivity.class);

		// The page order 0 hot, 1 coming, 2 wanna must match the indexes used by onClick,
		// updateWannaTab, updateCurrentItem and onListviewScrollTop.
		viewList.add(getView("HotActivity", hotIntent));
		viewList.add(getView("ComActivity", commIntent));
		viewList.add(getView("WannaActivity", wannaIntent));

		// These calls need each activity's static instance to be set by the time it has been
		// started above.
		HotActivity.getInstance().setCallback(this);
		CommingActivity.getInstance().setListener(this);
		WannaActivity.getInstance().setListener(this);
		contentLayout.setMovieFragment(this);
	}

	private void initDetailsEvent() {
		detailsViewPager.setOnPageChangeListener(new TabPageChangeListener(
				this));
	}

	public static MovieFrament newInstance() {
		return new MovieFrament();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		CgvUserInfo userInfo = AppStateManager.getInstance().getUserInfo();

		// Runs on every resume, but only for a logged-in user whose M_TYPE is not "3"; otherwise
		// the dots keep their state.
		if (userInfo != null && !"3".equals(userInfo.getM_TYPE())) {
			checkPointRed();
		}
	}

	/**
	 * Only M_TYPE "1" posts the member number and type to the view-count endpoint, with
	 * UserViewCountHandler handling the reply; any other state, including no user, hides both red
	 * dots.
	 */
	private void checkPointRed() {
		Logger.info("checkPointRed", "checkPointRed");
		if (AppStateManager.getInstance().getUserInfo() != null
				&& "1".equals(AppStateManager.getInstance().getUserInfo()
						.getM_TYPE())) {
			if (client == null) {
				client = new AsyncHttpClient();
			}
			Map<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("MBR_NO", AppStateManager.getInstance()
					.getUserInfo().getMBR_NO());
			requestParams.put("USER_TYPE", AppStateManager.getInstance()
					.getUserInfo().getM_TYPE());

			CommonUtils
					.postRequest(
							client,
							mContext,
							"https://onapp.cinema.example/app/userexpectmovie/userviewmoviecount.fo",
							requestParams, new UserViewCountHandler(this));
		} else {
			ivPointRed.setVisibility(View.GONE);
			topIvPointRed.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs a logged-in user and a client already created, as initAdapter does in onCreateView;
	 * the reply goes to EmptyResponseHandler.
	 */
	final void userViewMovieNotice() {
		CgvUserInfo userInfo = AppStateManager.getInstance().getUserInfo();
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("MBR_NO", userInfo.getMBR_NO());
		requestParams.put("USER_TYPE", userInfo.getM_TYPE());

		CommonUtils.postRequest(client, getActivity(),
				"https://onapp.cinema.example/app/userexpectmovie/userviewmovienotice.fo",
				requestParams, new EmptyResponseHandler(this));
	}

	public void setOnTopListener(OnTopVisibilityListener onTopListener) {
		this.onTopListener = onTopListener;
	}

	@Override
	public void wannaCheck(boolean isLogin, int[] location) {
		if (isLogin) {

			int[] wanna_tab = new int[2];
			// The target is whichever wanna tab is on screen: the top one while the top group is
			// visible, else the in-content one.
			if (topRadioGroup.getVisibility() == View.VISIBLE) {
				topWannaRb.getLocationOnScreen(wanna_tab);
			} else {
				wannaRb.getLocationOnScreen(wanna_tab);
			}

			int hor_offset = (int) getResources().getDimension(
					R.dimen.fragment_main_movie_wanna_offset_hori);

			// The image is placed at the tapped location less these offsets. For example, location
			// (300, 800) with hor_offset 20, tab index 0 and loc type 50 gives ver_offset 70, so
			// left 280 and top 730.
			int ver_offset = AppStateManager.getInstance().getTabIndex()
					+ AppStateManager.getInstance().getLocType()
					+ hor_offset;

			ViewGroup.MarginLayoutParams ivMarginLayoutParams = new ViewGroup.MarginLayoutParams(
					ivAixin.getLayoutParams());

			ivMarginLayoutParams.setMargins(location[0] - hor_offset,
					location[1] - ver_offset, location[0] - hor_offset
							+ ivMarginLayoutParams.width, location[1]
							- ver_offset + ivMarginLayoutParams.height);
			FrameLayout.LayoutParams ivLayoutParams = new FrameLayout.LayoutParams(
					ivMarginLayoutParams);
			ivAixin.setLayoutParams(ivLayoutParams);
			ivAixin.setVisibility(View.VISIBLE);

			// The flight ends at the tab's horizontal centre, using wannaRb's width even for the
			// top tab. For example, tab (600, 100), width 120, location (300, 800) and image
			// height 40 give x 600+60-300 = 360 and y 100+20-800 = -680.
			int translation_x = wanna_tab[0] + wannaRb.getMeasuredWidth() / 2
					- location[0];
			int translation_y = wanna_tab[1] + +ivMarginLayoutParams.height / 2
					- location[1];

			TranslateAnimation ta = new TranslateAnimation(0, translation_x, 0,
					translation_y);
			ta.setDuration(duration);
			ivAixin.startAnimation(ta);
			// The animation leaves the layout position unchanged; message 1 after the same
			// duration hides the image through AixinHideCallback.
			handler.sendEmptyMessageDelayed(1, duration);
		} else {
			ivAixin.setVisibility(View.GONE);
		}
	}

	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructs it.
	 */
	Handler handler = new Handler(new AixinHideCallback(this));

	@Override
	public void onClick(View v) {
		// Both tab sets open the same pages. Wanna opens login (request 10001) with no user, the
		// become-member screen (10004) for M_TYPE "3", and otherwise page 2.
		if (v == hotRb || v == topHotRb) {
			detailsViewPager.setCurrentItem(0);
		} else if (v == incommRb || v == topCommingRb) {
			detailsViewPager.setCurrentItem(1);
		} else if (v == wannaRb || v == topWannaRb) {
			if (AppStateManager.getInstance().getUserInfo() == null) {
				CommonUtils.startLoginActivity(getActivity(), 10001);
			} else if ("3".equals(AppStateManager.getInstance().getUserInfo()
					.getM_TYPE())) {
				CommonUtils.startBecomeMemberActivity(getActivity(), 10004);
			} else {
				detailsViewPager.setCurrentItem(2);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Do work to refresh the list here.
		updateCurrentItem();
		// Reloads only the current page's list and the banners; refreshComplete stops the pull
		// indicator when called.
		initAdapter();
	}

	public void refreshComplete() {
		if (mPullRefreshScrollView != null) {
			mPullRefreshScrollView.f();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adsViewPager != null) {
			Logger.debug(TAG, "onDestroyView adsViewPager.stopAutoScroll");
			// Stops the auto scroll that updateBanner started.
			adsViewPager.stopAutoScroll();
		}
	}

	public static MovieFrament getInstance() {
		return instance;
	}

	public void updateWannaTab(boolean isWanna) {
		CgvUserInfo userInfo = AppStateManager.getInstance().getUserInfo();

		// Moving to wanna also clears both red dots. Otherwise the pager goes back to page 0 or 1
		// per currCheckPage, and any other value changes nothing.
		if (isWanna && userInfo != null && !"3".equals(userInfo.getM_TYPE())) {
			mRadioGroup
					.check(R.id.fragment_fragment_movie_content_wannaRadio);
			detailsViewPager.setCurrentItem(2);
			ivPointRed.setVisibility(View.GONE);
			topIvPointRed.setVisibility(View.GONE);
		} else {
			if (currCheckPage == 0) {
				mRadioGroup
						.check(R.id.fragment_fragment_movie_content_hotRadio);
				detailsViewPager.setCurrentItem(0);
			} else if (currCheckPage == 1) {
				mRadioGroup
						.check(R.id.fragment_fragment_movie_content_incommRadio);
				detailsViewPager.setCurrentItem(1);
			}
		}
	}

	public int getCurrPage() {
		return this.detailsViewPager.getCurrentItem();
	}

	@SuppressLint("NewApi")
	public void updateBtnGotop(boolean hasAds) {
		// The button moves only after more than 10 sessions. Its y is the device height less the
		// bottom dimensions, the go-top button height and the loc type, and with ads the extra
		// movie bottom height is also taken off.
		if (AppStateManager.getInstance().getSessionCount() > 10) {
			if (hasAds) {
				btnGotop.setY((AppStateManager.getInstance().getDeviceHeight()
						- getResources().getDimension(
								R.dimen.fragment_main_movie_bottom_height)
						- getResources().getDimension(R.dimen.main_bottom_y)
						- getResources()
								.getDimension(R.dimen.ads_banner_height)
						- getResources().getDimension(
								R.dimen.btn_gotop_height) - AppStateManager
						.getInstance().getLocType()));
			} else {
				btnGotop.setY((AppStateManager.getInstance().getDeviceHeight()
						- getResources().getDimension(R.dimen.main_bottom_y)
						- getResources()
								.getDimension(R.dimen.ads_banner_height)
						- getResources().getDimension(
								R.dimen.btn_gotop_height) - AppStateManager
						.getInstance().getLocType()));
			}
		}

	}

	public void onListviewScrollTop(boolean scrollTop) {
		// Pages 0, 1 and 2 all pass scrollTop to setLvTop; any other index leaves it unchanged.
		if (detailsViewPager.getCurrentItem() == 0) {
			if (scrollTop) {
				detailsViewPager.setLvTop(true);
			} else {
				detailsViewPager.setLvTop(false);
			}
		} else if (detailsViewPager.getCurrentItem() == 1) {
			if (scrollTop) {
				detailsViewPager.setLvTop(true);
			} else {
				detailsViewPager.setLvTop(false);
			}
		} else if (detailsViewPager.getCurrentItem() == 2) {
			if (scrollTop) {
				detailsViewPager.setLvTop(true);
			} else {
				detailsViewPager.setLvTop(false);
			}
		}
	}

	public void updateHeight(int listSize) {
		this.listSize = listSize;
		// An empty or one-item list still sizes the content for two rows, so 0 gives 2 and 5 stays
		// 5, before contentLayout recomputes its height.
		if (this.listSize < 2)
			this.listSize = 2;
		contentLayout.refreshHeight();
	}

	public void moveToHot() {
		// Decides from currCheckPage, not from the pager's current item.
		if (currCheckPage != 0) {
			detailsViewPager.setCurrentItem(0);
		}
	}

	public void updateCurrentItem() {

		// 0 reloads hot, 1 coming and any other value wanna; each is skipped while its activity
		// instance is null.
		if (currCheckPage == 0) {
			if (HotActivity.getInstance() != null) {
				HotActivity.getInstance().loadMovies();
			}
		} else if (currCheckPage == 1) {
			if (CommingActivity.getInstance() != null) {
				CommingActivity.getInstance().loadComingMovies();
			}
		} else {
			if (WannaActivity.getInstance() != null) {
				WannaActivity.getInstance().requestData();
			}
		}

	}
}
