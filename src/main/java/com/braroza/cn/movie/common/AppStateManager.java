/*
 * Holds process-wide app state in one lazily created instance: the logged-in user and member-type
 * checks, the selected cinema, city and tab, screen size, launch and UI flags, the cache path, and
 * the current location. Location arrives through startLocating, which builds and configures a
 * Baidu LocationClient; its LocationReceiver writes each fix back through setLocStatus,
 * setLatitude and setLongitude. Coordinate reads and writes both depend on the isGPSUsable value
 * in the "app_pref" preferences, which also persist the screen size, while getPreferences serves a
 * separate file.
 */
package com.braroza.cn.movie.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.braroza.cn.movie.CGVMovieApplicationClass;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 应用状态管理器。
 * 集中管理应用运行时的各种状态信息，包括用户信息、位置信息等。
 * 采用单例模式，确保应用中只有一个状态管理实例。
 */
public class AppStateManager {

	/** 单例实例 */
	private static AppStateManager instance = null;

	/** SharedPreferences 名称 */
	private String prefsFileName = "CGV_SF_File";
	/** 应用会话次数 */
	private int sessionCount = 0;
	/** 重试次数 */
	private int retryCount = 0;

	/** 图像加载工具实例 */
	private ImageLoader2 analytics;
	/** SharedPreferences 实例 */
	private SharedPreferences preferences;

	/** 系统设备信息 */
	private String deviceInfo = "";
	/** 应用包名 */
	private String packageName = "com.braroza.cn.movie";
	/** 设备宽度 */
	private int widthOverride;
	/** 设备高度 */
	private int heightOverride;

	/** 当前选中的 Tab 索引 */
	private int tabIndex;

	/** 推送 Token */
	private String pushToken;

	/** 活动页面集合 */
	private ArrayList<Activity> activities = null;

	/** 定位结果类型 */
	private int locType;
	
	public String getSelectedCity() {
		return selectedCity;
	}


	/** 当前选择的城市 */
	private String selectedCity;
	

	/** 是否首次启动 */
	private boolean firstLaunch = false;

	/** 是否已显示公告 */
	private boolean noticeShown = false;
	/** 是否已显示引导页 */
	private boolean guideShown = false;
	
	/** 经度 */
	private float longitude;
	/** 纬度 */
	private float latitude;
	/** 应用版本名 */
	private String appVersion;
	/** 定位状态 */
	private int locStatus;
	
	/** 是否正在刷新数据 */
	private boolean refreshing = false;
	/** 是否正在加载 */
	private boolean loading = false;
	
	/** 选座界面是否需要重新载入座位 */
	private boolean seatReloadNeeded = false;
	
	/** 是否强制登录 */
	private boolean forceLogin = false;

	/** 定位客户端 */
	public LocationClient locationClient;
	/** 是否启用定位 */
	private boolean locationEnabled = false;
	
	/** 当前选中的影院 */
	private Cinema cinema;
	/** 用户信息 */
	private CgvUserInfo userInfo;
	

	/** 缓存路径 */
	private String cachePath = CGVMovieApplicationClass.getInstance().getCachePath();
	

	/** 是否已准备好定位 */
	private boolean locationReady = false;

	/** 会员资料里的影院是否已修改 */
	private boolean memberCinemaChanged = false;

	/** 网页是否请求关闭 */
	private boolean callClose = false;

	/**
	 * Field initializers run during construction, so cachePath is read from the application
	 * class's instance here, and the first getInstance call depends on that instance being
	 * available.
	 */
	private AppStateManager() {
		super();
	}

	/**
	 * 配置定位服务选项。
	 * 设置定位模式、坐标系、扫描间隔等参数。
	 */
	private void configureLocationOption() {
		// Any exception while building or applying the options is printed and swallowed, so
		// startLocating still goes on to register the listener and start the client.
		try {
			LocationClientOption opt = new LocationClientOption();
			opt.setLocationMode(LocationMode.Battery_Saving);
			opt.setCoorType("bd09ll");
			// A scan span of 1000 makes the client keep delivering fixes until LocationReceiver
			// stops it.
			opt.setScanSpan(1000);
			opt.setNeedDeviceDirect(true);
			opt.setIsNeedAddress(false);
			// Options reach the client through getInstance(), so this must run only after
			// startLocating has assigned the new locationClient.
			getInstance().locationClient.setLocOption(opt);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 获取单例实例。
	 *
	 * @return AppStateManager 实例
	 */
	public static synchronized AppStateManager getInstance() {
		// Synchronized lazy creation makes concurrent first callers share one instance.
		if (instance == null) {
			instance = new AppStateManager();
		}
		return instance;
	}

	/**
	 * 释放单例实例。
	 */
	public static void releaseInstance(){
		if (instance!=null) {
			// The next getInstance then builds a fresh instance with every field back at its
			// default, so stored user, cinema and location state is gone.
			instance=null;
		}
	}

	/**判断是否刷新**/
	public boolean isRefreshing() {
		return refreshing;
	}

	/**获取用户信息**/
	public CgvUserInfo getUserInfo() {
		return userInfo;
	}

	public boolean isLoading() {
		return loading;
	}

	public ImageLoader2 getAnalytics() {
		if (analytics == null) {
			analytics = new ImageLoader2();
		}
		return analytics;
	}

	public boolean isSeatReloadNeeded() {
		return seatReloadNeeded;
	}

	public boolean isForceLogin() {
		return forceLogin;
	}

	public boolean isMemberCinemaChanged() {
		return memberCinemaChanged;
	}

	public SharedPreferences getPreferences(Context applicationContext) {
		// Only the first Context passed is used; later calls return the cached "CGV_SF_File"
		// preferences (mode 0 is private) whatever Context they pass, and this file is separate
		// from "app_pref" used elsewhere here.
		if (preferences == null) {
			preferences = applicationContext.getSharedPreferences(prefsFileName,
					0);
		}
		return preferences;
	}

	/**
	 * 设置纬度。
	 */
	public void setLatitude(float f) {
		// Writes are dropped unless isGPSUsable is 1; with the flag stored as 0,
		// setLatitude(31.2f) leaves the old value in place.
		if (getGpsUsable(CGVMovieApplicationClass.getInstance()) == 1) {
			this.latitude = f;
		}
	}

	/**
	 * 设置应用会话次数。
	 */
	public void setSessionCount(int sessionCount) {
		this.sessionCount = sessionCount;
	}

	public void saveDeviceSize(int i, int j) {
		SharedPreferences sharedpreferences = CGVMovieApplicationClass
				.getInstance().getSharedPreferences("app_pref",
						Context.MODE_PRIVATE);
		// 获得SharedPreferences的编辑者
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// Persisted so getDeviceWidth and getDeviceHeight can fall back to these values when the
		// in-memory ones are zero, as in a new instance.
		editor.putInt("DeviceWidth", i);
		editor.putInt("DeviceHeight", j);
		// commit writes synchronously on the calling thread; its boolean result is ignored.
		editor.commit();
	}

	/**
	 * Each call stops the previous client before replacing locationClient, so only the newest
	 * client keeps running.
	 */
	public void startLocating(Context context,
			final LocationCallback parentThead) {
		if (getInstance().locationClient != null) {
			getInstance().locationClient.stop();
		}
		getInstance().locationClient = new com.baidu.location.LocationClient(
				context);
		// Must follow the assignment above because configureLocationOption applies options to
		// getInstance().locationClient.
		configureLocationOption();
		// The receiver copies each fix into the singleton and reports to the given callback.
		getInstance().locationClient.registerLocationListener(new LocationReceiver(this,parentThead));
		getInstance().locationClient.start();
		// An explicit request is made only when start has taken effect.
		if (getInstance().locationClient.isStarted()) {
			getInstance().locationClient.requestLocation();
		}

	}

	public void setUserInfo(CgvUserInfo cgvUserInfo) {
		userInfo=cgvUserInfo;
	}

	public void setCinema(Cinema cinema) {
		this.cinema=cinema;
	}

	public void setAppVersion(String versionName) {
		appVersion=versionName;
	}

	public void setLocationEnabled(boolean b) {
		locationEnabled=b;
	}

	public boolean isLocationEnabled() {
		return locationEnabled;
	}

	public int getGpsUsable(Context applicationContext) {
		SharedPreferences sharedpreferences = applicationContext
				.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
		// A missing key reads as 1, so location counts as usable until some other value is stored.
		int i = sharedpreferences.getInt("isGPSUsable", 1);
		return i;
	}

	public void setLongitude(float f) {
		if (getGpsUsable(CGVMovieApplicationClass.getInstance()) == 1) {
			this.longitude = f;
		}
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setDeviceInfo(String info) {
		this.deviceInfo = info;
	}

	public void setLocationReady(boolean ready) {
		locationReady = ready;
	}

	public boolean isLocationReady() {
		return locationReady;
	}

	public boolean setDeviceSize(int widthOverride, int heightOverride) {
		boolean flag = true;
		// Both dimensions must be positive; setDeviceSize(1080, 1920) stores and persists the size
		// and returns false, while setDeviceSize(1080, 0) changes nothing and returns true.
		if (widthOverride > 0 && heightOverride > 0) {
			flag = false;
			this.widthOverride = widthOverride;
			this.heightOverride = heightOverride;
			saveDeviceSize(widthOverride, heightOverride);
		}
		return flag;
	}

	public int getSessionCount() {
		return sessionCount;
	}

	/**
	 * Appends "/cache" to the singleton's cachePath, so "/sdcard/app" gives "/sdcard/app/cache",
	 * and a null cachePath gives "null/cache".
	 */
	public String getCacheDirectory(Context context) {
		// The context argument is unused.
		return getInstance().getCachePath() + "/cache";
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	public void setFirstLaunch(boolean firstLaunch) {
		this.firstLaunch = firstLaunch;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setLocStatus(int locStatus) {
		this.locStatus = locStatus;
	}

	public void setPushToken(String pushToken2) {
		pushToken=pushToken2;
	}

	public void setNoticeShown(boolean noticeShown) {
		this.noticeShown = noticeShown;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public void setSelectedCity(String selectedCity) {
		this.selectedCity = selectedCity;
	}

	public void setGuideShown(boolean guideShown) {
		this.guideShown = guideShown;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setSeatReloadNeeded(boolean seatReloadNeeded) {
		this.seatReloadNeeded = seatReloadNeeded;
	}

	public int getLocType() {
		return locType;
	}

	public void setForceLogin(boolean forceLogin) {
		this.forceLogin = forceLogin;
	}

	public float getLatitude() {
		// Returns 0 rather than the stored value whenever isGPSUsable is not 1.
		if (getGpsUsable(CGVMovieApplicationClass.getInstance()) == 1) {
			return latitude;
		} else {
			return 0;
		}
	}

	public void setMemberCinemaChanged(boolean memberCinemaChanged) {
		this.memberCinemaChanged = memberCinemaChanged;
	}

	public void setCallClose(boolean callClose) {
		this.callClose = callClose;
	}

	public float getLongitude() {
		if (getGpsUsable(CGVMovieApplicationClass.getInstance()) == 1) {
			return longitude;
		} else {
			return 0;
		}
	}

	/**
	 * 获取设备屏幕宽度。
	 *
	 * @return 设备宽度（像素）
	 */
	public int getDeviceWidth() {
		SharedPreferences app_sp = CGVMovieApplicationClass.getInstance()
				.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
		// A positive in-memory width from setDeviceSize wins; otherwise the persisted
		// "DeviceWidth" is used, or 0 when neither is set.
		return widthOverride > 0 ? widthOverride : app_sp.getInt("DeviceWidth",
				0);
	}

	/**
	 * 获取设备屏幕高度。
	 *
	 * @return 设备高度（像素）
	 */
	public int getDeviceHeight() {
		SharedPreferences app_sp = CGVMovieApplicationClass.getInstance()
				.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
		// Same fallback as getDeviceWidth, using "DeviceHeight".
		return heightOverride > 0 ? heightOverride : app_sp.getInt(
				"DeviceHeight", 0);
	}

	public int getTabIndex() {
		return tabIndex;
	}

	/**
	 * 检查是否首次启动应用。
	 *
	 * @return true 如果是首次启动，false 否则
	 */
	public boolean isFirstLaunch() {
		return firstLaunch;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * 获取当前选中的影院信息。
	 *
	 * @return 影院 Model
	 */
	public Cinema getCinema() {
		return cinema;
	}

	/**
	 * 检查用户是否已登录。
	 *
	 * @return true 已登录，false 未登录
	 */
	public boolean isLoggedIn() {
		// Login state is only whether userInfo is set, so setUserInfo(null) counts as logged out.
		return getInstance().getUserInfo() != null;
	}

	public boolean isNormalUser() {
		if (getInstance().getUserInfo() != null) {

			// Each of the three member checks returns false when there is no user and otherwise
			// compares M_TYPE with one code: "1" here, "2" in isVipUser and "3" in isStaffUser;
			// calling equals on the literal makes a null M_TYPE give false.
			if ("1".equals(getInstance().getUserInfo().getM_TYPE())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	public boolean isStaffUser() {

		if (getInstance().getUserInfo() != null) {
			if ("3".equals(getInstance().getUserInfo().getM_TYPE())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean isVipUser() {
		if (getInstance().getUserInfo() != null) {

			if ("2".equals(getInstance().getUserInfo().getM_TYPE())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean isNoticeShown() {
		return noticeShown;
	}

	public boolean isGuideShown() {
		return guideShown;
	}

	public String getCachePath() {
		return cachePath;
	}

	public String getPushToken() {
		return pushToken;
	}

}
