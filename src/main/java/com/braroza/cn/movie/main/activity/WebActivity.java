/*
 * Hosts an H5 page in a pull-to-refresh WebViewEx, with an optional title bar, a close button and
 * a slide-up share panel. onCreate reads layout options from the intent. initWebView then sets up
 * the web view and starts a background UrlStatusCheckTask that checks the page before it is
 * loaded. Other classes drive the page through public methods such as pay, showCloseButton,
 * setNeedClose and setReloadOnResume. WebActivityHandler and PayResultHandler2 receive the
 * resulting messages. onActivityResult maps the result codes of child screens to reloads, page
 * callbacks or finishing.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.alipay.AlipayOrder;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.view.pullrefresh.OnRefreshListener;
import com.braroza.cn.movie.common.view.pullrefresh.PullToRefreshWebView;
import com.braroza.cn.movie.common.view.webview.WebViewEx;
import com.braroza.cn.movie.common.view.webview.WebViewHelper;
import com.braroza.cn.movie.common.view.webview.Webview2JsInterface;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网页：活动、社区、横幅、商城等H5页面
 */
public class WebActivity extends BaseActivity implements OnRefreshListener {
	/**
	 * shareClickListener gives every one of these share targets the same fresh listener each time
	 * the panel opens.
	 */
	private static final int[] SHARE_IDS = { R.id.share_wechat_moments, R.id.share_wechat,
			R.id.share_qzone, R.id.share_weibo, R.id.share_message };

	protected String url;
	/**
	 * Keeps the cinema picker from opening twice. cinemaClickListener sets it, and
	 * onActivityResult clears it when request 1 returns.
	 */
	protected boolean activityLaunching = false;
	WebViewEx webView;
	PullToRefreshWebView refreshView;
	// 页面消息：刷新完成、支付宝支付、通知页面支付结果、显示关闭按钮、页面状态
	Handler handler;
	// 支付宝返回结果
	Handler jsHandler;
	View titleLayout;
	TextView titleView;
	View backButton;
	View closeButton;
	// 分享弹层
	View shareLayout;
	View shareMask;
	View shareMomentsLayout;
	View shareQqLayout;
	/**
	 * When true, RESULT_FINISH_ALLACTIVITY closes this page even when its back button is hidden.
	 */
	private boolean needClose = false;
	/**
	 * When true, onResume reloads the page every time the activity returns to the front.
	 */
	private boolean reloadOnResume = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity_layout);
		handler = new WebActivityHandler(this);
		jsHandler = new PayResultHandler2(this);

		titleLayout = findViewById(R.id.title_layout);
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = findViewById(R.id.btn_back);
		closeButton = findViewById(R.id.btn_goHome);
		refreshView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
		webView = (WebViewEx) findViewById(R.id.web_view);
		shareLayout = findViewById(R.id.share_dialog);
		shareMask = findViewById(R.id.dialog_bg);
		shareMomentsLayout = findViewById(R.id.share_wechat_moments);
		shareQqLayout = findViewById(R.id.share_qzone);

		refreshView.setOnRefreshListener(this);
		closeButton.setOnClickListener(new FinishClickListener(this));
		shareMask.setOnClickListener(new HideViewClickListener2(this));
		findViewById(R.id.btn_cancle).setOnClickListener(new HideViewClickListener2(this));
		shareLayout.setOnTouchListener(new ConsumeTouchListener2(this));

		Intent intent = getIntent();
		// 选项卡页面：没有返回按钮，底部留出选项卡的高度
		if (intent.hasExtra("noback")) {
			backButton.setVisibility(View.GONE);
		}
		if (intent.hasExtra("bottomMargin")) {
			MarginLayoutParams params = (MarginLayoutParams) refreshView.getLayoutParams();
			params.bottomMargin = (int) getResources().getDimension(R.dimen.main_bottom_y);
			refreshView.setLayoutParams(params);
		}
		// The title bar stays hidden unless bo_title_bar is true or topBackgroundColor is given. A
		// background color forces the bar visible.
		boolean showTitleBar = intent.getBooleanExtra("bo_title_bar", false);
		if (intent.hasExtra("topBackgroundColor")) {
			showTitleBar = true;
			// The extra holds a resource id, so it goes through setBackgroundResource rather than
			// being used as a color value.
			titleLayout.setBackgroundResource(intent.getIntExtra("topBackgroundColor", R.color.top_bg));
		}
		if (intent.hasExtra("topFontColor")) {
			// topFontColor is also a color resource id and is resolved through getResources before
			// it is applied.
			titleView.setTextColor(getResources().getColor(intent.getIntExtra("topFontColor", R.color.white)));
		}
		setTitleBarVisible(showTitleBar ? View.VISIBLE : View.GONE);

		initWebView();
	}

	/**
	 * Takes the url handed over under "webview_url" (or under the key CommonUtils uses), sets up the
	 * web view and checks the page before loading it: WebActivityHandler loads the url on 200 and
	 * the local 404 page otherwise.
	 */
	protected void initWebView() {
		// url is protected and may already be set by a subclass, so the intent is read only while
		// url is still null.
		if (url == null) {
			url = getIntent().getStringExtra("webview_url");
		}
		if (url == null) {
			url = getIntent().getStringExtra("");
		}
		webView.setActivity(this);
		WebViewHelper.setupWebView(this, webView, new WebTitleListener(this));
		webView.setOnTouchListener(new FocusTouchListener(this));
		// getUrlStatusCode blocks on the network, so the check runs on its own thread instead of
		// the main thread.
		new Thread(new UrlStatusCheckTask(this)).start();
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/**
	 * The HTTP status of the page, or -1 when it cannot be reached.
	 */
	public int getUrlStatusCode(String url) {
		// Connecting and reading each wait at most 10 seconds. Any failure, such as a null or
		// malformed url or a timeout, falls to the catch and yields -1.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int code = conn.getResponseCode();
			conn.disconnect();
			return code;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 下拉刷新：页面设置了刷新回调时调用它，否则重新加载；结束由页面或加载完成通知(消息1)
	 */
	@Override
	public void onRefresh() {
		String callback = webView.getOnRefreshCallback();
		if (WebViewHelper.isEmpty(callback)) {
			webView.reload();
		} else {
			webView.loadUrl(callback);
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public PullToRefreshWebView getRefreshView() {
		return refreshView;
	}

	/**
	 * 发起支付宝支付，结果由jsHandler处理
	 */
	public void pay(String outTradeNo, String seller, String body, String subject, String price, String notifyUrl) {
		// AlipayOrder.build takes seller before outTradeNo and subject before body, which is a
		// different order from this method's parameters.
		String orderInfo = AlipayOrder.build(seller, outTradeNo, subject, body, price, notifyUrl);
		// The payment runs on a worker thread and gets the built order text together with this
		// activity.
		new Thread(new AlipayPayRunnable(this, orderInfo)).start();
	}

	public void showCloseButton() {
		closeButton.setVisibility(View.VISIBLE);
	}

	public void setNeedClose(boolean needClose) {
		this.needClose = needClose;
	}

	public void setReloadOnResume(boolean reloadOnResume) {
		this.reloadOnResume = reloadOnResume;
	}

	public void setTitleBarVisible(int visibility) {
		titleLayout.setVisibility(visibility);
	}

	public boolean isBackVisible() {
		return backButton.getVisibility() == View.VISIBLE;
	}

	/**
	 * 选择影院
	 */
	public void cinemaClickListener(View v) {
		if (!activityLaunching) {
			activityLaunching = true;
			startActivityForResult(new Intent(this, SelectCinemaActivity.class), 1);
		}
	}

	/**
	 * 显示分享弹层；分享内容在按钮的tag中
	 */
	public void shareClickListener(View v) {
		// Each tag must hold a String or the cast throws a ClassCastException. A tag that is
		// missing gives null.
		String title = (String) v.getTag(R.id.web_activity_tag_one);
		String text = (String) v.getTag(R.id.web_activity_tag_two);
		String imageUrl = (String) v.getTag(R.id.web_activity_tag_three);
		String shareUrl = (String) v.getTag(R.id.web_activity_tag_four);
		// Login state is captured when the panel opens, not when a share target is tapped.
		boolean allowLogin = AppStateManager.getInstance().getUserInfo() != null;
		ShareClickListener2 listener = new ShareClickListener2(this, allowLogin, title, text, shareUrl, imageUrl);
		// Rebinding on every open makes each target share the content of the button that opened
		// the panel most recently.
		for (int id : SHARE_IDS) {
			findViewById(id).setOnClickListener(listener);
		}
		shareMask.setVisibility(View.VISIBLE);
		shareLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up_in));
		shareLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 返回：先退回网页历史，没有历史时关闭页面
	 */
	@Override
	public void backClickListener(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.backClickListener(v);
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key takes the same path as the on-screen back button, with no view
		// passed.
		backClickListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (reloadOnResume) {
			webView.reload();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the cinema picker. Its return re-enables cinemaClickListener whatever the
		// result code.
		if (requestCode == 1) {
			activityLaunching = false;
		}
		switch (resultCode) {
		case Webview2JsInterface.RESULT_FINISH_ALLACTIVITY:
			// 直接回到根页面：选项卡页面留下
			if (isBackVisible() || needClose) {
				// Passing the same code up lets a parent WebActivity apply the same rule, so the
				// chain unwinds until it reaches a page that has no back button and no needClose.
				setResult(resultCode);
				finish();
			}
			break;
		case Webview2JsInterface.RESULT_REFRESH:
		case Webview2JsInterface.RESULT_DOWNREFRESH:
			webView.reload();
			break;
		case Webview2JsInterface.RESULT_CALLBACK:
		case RESULT_OK:
			// 登录、开通会员后同步cookie并回调页面
			webView.post(new IntentLoadTask(this, data));
			break;
		default:
			// Any other result from the order payment screen, including a cancel, reloads the
			// page.
			if (requestCode == Webview2JsInterface.REQUESTCODE_ORDERPAY) {
				webView.reload();
			}
			break;
		}
	}
}
