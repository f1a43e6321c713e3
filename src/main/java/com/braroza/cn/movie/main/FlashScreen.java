/*
 * Decides at launch whether the installed version code is higher than the one saved under
 * "is_first_enter_app_flag_new". If it is, the activity builds a full-screen RelativeLayout, shows
 * a splash image, posts message 1 to its handler after a delay, and records version, device and
 * screen data in AppStateManager. Otherwise it opens IntroActivity and finishes. The intro pager
 * and the dot row share rootLayout, introImages and currentPage with selectDot. A click from the
 * intro adapter saves the current version code, which makes later launches take the IntroActivity
 * branch until the version code rises again, and then opens MainGroup.
 */
package com.braroza.cn.movie.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.view.adapter.IntroAdapter;
import com.braroza.cn.movie.util.Logger;

import java.lang.reflect.Field;

public class FlashScreen extends Activity implements View.OnClickListener {
	Context context;
	private IntroAdapter introAdapter;
	private ViewPager viewPager;
	RelativeLayout rootLayout;
	private ImageView[] dotViews;
	private SharedPreferences prefs = null;
	private int versionCode;
	private Handler handler = new Handler(new FlashScreenHandler(this));

	private int[] introImages = { R.drawable.intro1, R.drawable.intro2,
			R.drawable.intro3, R.drawable.intro4, };
	private int currentPage = 0;

	/**
	 * Uses the top of the decor view's visible display frame as the status bar height. When that
	 * top is 0, it reads the status_bar_height resource id from the internal R$dimen class by
	 * reflection and resolves it to pixels. Each exception listed below is printed, and the result
	 * stays 0.
	 */
	public static int getStatusBarHeight(Activity activity) {
		int result = 0;
		Rect outRect1 = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect1);
		result = outRect1.top;

		if (result == 0) {
			try {
				// 1.获取class文件对象
				Class class1 = Class.forName("com.android.internal.R$dimen");
				// 2.获取该对象
				Object object = class1.newInstance();
				// 3.获取字段
				Field field = class1.getField("status_bar_height");
				// 4.获取属性值
				Object temp = field.get(object);
				// 5.转换成 int类型
				int id1 = Integer.parseInt(temp.toString());
				result = activity.getResources().getDimensionPixelSize(id1);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Depends on onCreate having set versionCode first. If the package lookup fails, the rest of
	 * the try block is skipped, including the screen size and location start, but the session
	 * count is still set to the SDK level.
	 */
	private void reportDeviceInfo() {

		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		try {

			String appVersion = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			AppStateManager.getInstance().setRetryCount(versionCode);
			AppStateManager.getInstance().setAppVersion(appVersion);
			AppStateManager.getInstance().setDeviceInfo(imei);
			configureScreenSize();
			AppStateManager.getInstance().startLocating(this,
					new FlashScreenCallback(this));
		} catch (PackageManager.NameNotFoundException e1) {

			e1.printStackTrace();
		}
		AppStateManager.getInstance().setSessionCount(sdkVersion);

	}

	/***
	 * 设置页面选择状态
	 * 
	 * @param position
	 */
	void selectDot(int position) {
		// Ignores positions outside 0..3 and the page already shown. A disabled dot marks the
		// selected page. Example: with currentPage 0 and position 2, dot 2 is disabled, dot 0 is
		// re-enabled and currentPage becomes 2.
		if (position < 0 || position > introImages.length - 1
				|| currentPage == position) {
			return;
		}
		dotViews[position].setEnabled(false);
		dotViews[currentPage].setEnabled(true);
		currentPage = position;
	}

	private void configureScreenSize() {
		int w, h;

		// Point-based getSize is used above API 13; older levels fall back to the display's width
		// and height getters.
		if (android.os.Build.VERSION.SDK_INT > 13) {
			Logger.debug("", "Current API Leven >= 13 ");
			Point size = new Point();
			this.getWindowManager().getDefaultDisplay().getSize(size);
			w = size.x;
			h = size.y;
		} else {
			Logger.debug("", "Current API Leven < 12 ");
			w = this.getWindowManager().getDefaultDisplay().getWidth();
			h = this.getWindowManager().getDefaultDisplay().getHeight();
		}
		// A height is stored only when it is positive, so a 0 result leaves whatever
		// AppStateManager held before.
		int status_height = getStatusBarHeight(this);
		if (status_height > 0) {
			AppStateManager.getInstance().setLocType(status_height);

		}

		AppStateManager.getInstance().setDeviceSize(w, h);

	}

	// 闪屏
	private void showSplashImage() {
		// The splash view fills rootLayout. Message 1 reaches the handler 1000 ms later.
		ImageView splashView = new ImageView(context);
		splashView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		splashView.setBackgroundResource(R.drawable.activity_splash);
		rootLayout.addView(splashView);
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	/**
	 * The pager is added before the dot row, so the dots, added later, are drawn over the pager's
	 * bottom edge.
	 */
	final void initIntroPages() {
		viewPager = new ViewPager(context);
		rootLayout.addView(viewPager);
		introAdapter = new IntroAdapter(this, introImages);
		introAdapter.setOnClick(this);
		viewPager.setAdapter(introAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		initDots();
	}

	private void initDots() {
		LinearLayout dotLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.intro_dots, null);
		// Takes the first introImages.length children of the intro_dots layout as ImageViews, so
		// that layout needs at least four image children. All dots start enabled; then dot 0 is
		// disabled to mark the first page.
		dotViews = new ImageView[introImages.length];
		for (int i = 0; i < introImages.length; i++) {
			dotViews[i] = (ImageView) dotLayout.getChildAt(i);
			dotViews[i].setEnabled(true);
		}
		currentPage = 0;
		dotViews[currentPage].setEnabled(false);// 选中状态
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(dotLayout, layoutParams);
	}

	@Override
	public void onClick(View v) {
		// commit writes synchronously before the activity finishes. On the next onCreate the
		// stored value equals versionCode, so isFirst becomes false.
		prefs.edit().putInt("is_first_enter_app_flag_new", versionCode)
				.commit();
		startActivity(new Intent(this, MainGroup.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = AppStateManager.getInstance().getPreferences(this);
		boolean isFirst = false;
		int lastVersion = 0;
		// Example: with installed code 12 and stored code 11, isFirst is true. A fresh install
		// reads the default 0, so any positive code counts as first entry.
		try {
			versionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
			lastVersion = prefs.getInt("is_first_enter_app_flag_new", 0);
			if (versionCode > lastVersion) {
				isFirst = true;

			}

		} catch (PackageManager.NameNotFoundException e1) {

			// If the lookup fails, versionCode stays 0 and isFirst stays false, so control goes to
			// IntroActivity.
			e1.printStackTrace();
		}

		if (isFirst) {

			// context must be set before showSplashImage and initIntroPages, which build views
			// from it.
			context = this;
			rootLayout = new RelativeLayout(context);
			rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			setContentView(rootLayout);
			showSplashImage();
			reportDeviceInfo();
		} else {
			startActivity(new Intent(this, IntroActivity.class));
			finish();
		}
	}
}
