/*
 * Runs the main movie screen: it hosts the movie list fragment, works out which cinema is current,
 * and builds a side menu and a header showing the member's avatar. The chosen cinema and the login
 * state live in the AppStateManager singleton; this activity reads them, writes them and mirrors
 * them into the cinema label. onCreate sets up views, the fragment, the cinema, the menu, the
 * first-use dialog and the image queries, in that order. onResume resyncs the avatar and label,
 * and uses up one-shot refresh flags. Touch dispatch shows or hides the MainGroup tab bar on
 * vertical drags.
 */
package com.braroza.cn.movie.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.FeatureFlags;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.common.view.ConfirmDialog;
import com.braroza.cn.movie.common.view.reside.menu.HeaderResideMenuItem;
import com.braroza.cn.movie.common.view.reside.menu.OrderCardsResideMenuItem;
import com.braroza.cn.movie.common.view.reside.menu.ResideMenu;
import com.braroza.cn.movie.common.view.reside.menu.ResideMenuItem;
import com.braroza.cn.movie.common.view.reside.menu.ResideMenuListener;
import com.braroza.cn.movie.main.activity.SelectCinemaActivity;
import com.braroza.cn.movie.main.fragment.MovieFrament;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.LoadingDbHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Created in onCreate and shared by every postRequest call made here, so no request may start
	 * before onCreate.
	 */
	private AsyncHttpClient client;
	/**
	 * 当前选中的影院信息
	 */
	public Cinema currCinema;
	/**
	 * Both cinema-picker launches use this code, and onActivityResult matches it to take the
	 * returned cinema.
	 */
	private static final int SELECT_CINEMA_REQUEST = 101;
	/**
	 * Obtained through AppStateManager in onCreate; read for the first-use flag and the stored
	 * notice date.
	 */
	SharedPreferences preferences;
	MainActivity mContext;
	/**
	 * Created by loadDefaultFragment in onCreate; other methods check it for null before use.
	 */
	private MovieFrament movieFrament;
	TextView tvCinema;
	ImageView userIcon,ivMainLogo;
	/**
	 * The URL last handed to the image loader; it is reset to empty whenever the default avatar is
	 * shown, so the next real URL is loaded again.
	 */
	private String lastImageUrl = "";
	private ImageLoader imageLoader = null;

	private ResideMenu resideMenu;
	private HeaderResideMenuItem itemMycgv;

	private ResideMenuItem itemPiaoQuan;
	private ResideMenuItem itemPinglun;
	private ResideMenuItem itemMessage;
	private ResideMenuItem itemAbout;
	private ResideMenuItem itemSetting;
	private OrderCardsResideMenuItem itemOrderCards;

	private FragmentTransaction transaction;
	/**
	 * Assigned in onCreate, so getInstance returns null until the first activity is created.
	 */
	private static MainActivity instance;

	private CgvUserInfo userInfo;
	LoadingDbHelper sqliteHelper;
	/**
	 * Built when the field is initialised and handed to the ResideMenu in setUpMenu.
	 */
	private ResideMenuListener menuListener = new SideMenuListener(this);

	public static MainActivity getInstance() {
		return instance;
	}
	/**
	 * Sends an empty cinema code along with the latitude and longitude held by AppStateManager;
	 * CinemaQueryHandler receives the response.
	 */
	private void getNearestCinema(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("THAT_CD", "");// 影院编码
		params.put("LATIT", AppStateManager.getInstance().getLatitude());// 纬度
		params.put("LNGT", AppStateManager.getInstance().getLongitude());// 经度
		
		CommonUtils.postRequest(client, mContext, "https://onapp.cinema.example/app/that/queryHomeThat.fo", params,new CinemaQueryHandler(this));
	}
	/**
	 * Acts only when no cinema is stored yet; a logged-in member with a favourite cinema is left
	 * untouched, and anyone else gets a fixed built-in cinema, stored and shown. onResume calls it
	 * after its own label sync.
	 */
	final void initDefaultCinema(){
		
		if(AppStateManager.getInstance().getCinema()==null){
			//如果用户登录了并且设置了常用影院直接返回
			if(AppStateManager.getInstance().getUserInfo()!=null&&
			   !CommonUtils.isEmpty(AppStateManager.getInstance().getUserInfo().getMBR_FAV_THAT())
			  ){
				return;
			}else{//没有常用影院时，默认影院设为上海安亭
				currCinema = new Cinema();
				currCinema.setTHAT_CD("1011");
				currCinema.setSARFT_THAT_CD("31182201");
				currCinema.setTHAT_NM("上海安亭");
				currCinema.setCITY_CD("C1SX");
				AppStateManager.getInstance().setCinema(currCinema);
				tvCinema.setText(currCinema.getTHAT_NM());
			}
		}
	}
	/**
	 * If filePath is non-empty and the file already exists, it returns true without checking its
	 * contents. A download that fails while copying removes its partial file.
	 * Returns false on any non-200 response or IOException.
	 */
	final boolean downloadFile(String filePath, String downUrl) {
		if (CommonUtils.isNotEmpty(filePath) && new File(filePath).exists()) {
			return true;
		}
		Logger.info("", "文件不存在，开始下载："+filePath+" ;  downUrl： "+downUrl);
		InputStream input = null;
		BufferedInputStream bis = null;
		OutputStream out = null;
		BufferedOutputStream bos = null;
		HttpURLConnection urlCon = null;

		try {
			URL url = new URL(downUrl);
			urlCon = (HttpURLConnection) url.openConnection();
			urlCon.setConnectTimeout(100000);
			urlCon.setRequestProperty("Connection", "close");
			urlCon.connect();
			// For error statuses HttpURLConnection throws from getInputStream, so those reach the
			// catch with out still null and no file to delete; the explicit code check covers
			// other non-200 statuses.
			input = urlCon.getInputStream();
			int code = urlCon.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// Both streams are buffered at 16 KB, and the loop copies 8192-byte chunks until read
			// returns -1 at end of stream.
			bis = new BufferedInputStream(input, 16 * 1024);
			out = new FileOutputStream(filePath);
			bos = new BufferedOutputStream(out, 16 * 1024);
			byte[] buffer = new byte[8192];
			int numRead = 0;
			while ((numRead = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, numRead);
			}
			bos.flush();
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// A non-null out means the target file was already opened, so the partial file is
			// removed; failures before that point leave no file behind.
			if (out != null)
				new File(filePath).delete();
		} finally {
			try {
				if (input != null)
					input.close();
				if (bis != null)
					bis.close();
				if (out != null)
					out.close();
				if (bos != null)
					bos.close();
				if (urlCon != null)
					urlCon.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Reached only after an IOException has been caught.
		return false;
	}
	/**
	 * Must run before getLocation or initDefaultCinema, which write to tvCinema; the placeholder
	 * stays until a cinema is resolved.
	 */
	private void initViews() {
		tvCinema = (TextView) findViewById(R.id.tv_cinema);
		userIcon = (ImageView) findViewById(R.id.iv_user_icon);
		ivMainLogo = (ImageView) findViewById(R.id.iv_main_logo);
		
		tvCinema.setText("选择影院");
	}
	private void isFirstUse(){
		// The flag defaults to true when absent, so a fresh install sees the disclaimer dialog
		// instead of the notice query. The dialog cannot be dismissed by touch or back, so the
		// user must act through its listeners.
		if(preferences.getBoolean("is_first_use_flag", true)){
			
			final ConfirmDialog confirmDialog=new ConfirmDialog(MainActivity.this, R.style.ConfirmDialog,true);
			confirmDialog.setCheckListener(new FirstUseDialogListener(this,confirmDialog));
			LayoutInflater mLayoutInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view=mLayoutInflater.inflate(R.layout.item_first_use_hint_layout, null);
			Button btn=(Button) view.findViewById(R.id.agree);
			
			btn.setOnClickListener(new NoticeClickListener(this));
		
			confirmDialog.setContentWithLeftText(view, getResources().getString(R.string.disclaimer_bar));
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.setCancelable(false);
			confirmDialog.show();
		}else{
			queryLatestNotify();
		}
	}
	/**
	 * 加载默认fragment
	 */
	private void loadDefaultFragment() {
		movieFrament = MovieFrament.newInstance();
		transaction = getSupportFragmentManager().beginTransaction();
		// Replaces whatever sits in the holder; the top listener is attached to the fragment after
		// commit.
		transaction.replace(R.id.main_frg_holder, movieFrament);
		transaction.commit();
		movieFrament.setOnTopListener(new MainGroupRefreshListener(this));
	}
	// 当天未显示过通知时查询最新通知
	private void queryLatestNotify(){
		// A request goes out when no date is stored or the stored string differs from today's
		// yyyyMMdd text, so at most one show per day is intended; NotifyHandler gets the response.
		String todayDate = CommonUtils.formatDate("yyyyMMdd", new Date());
		String notifyShowTime = preferences.getString("notify_show_flag", "");
		if(CommonUtils.isEmpty(notifyShowTime)||!todayDate.equals(notifyShowTime)){
			Map<String, Object> params = new HashMap<String, Object>();
			CommonUtils.postRequest(client, MainActivity.this, "https://onapp.cinema.example/app/notify/queryLatestNotify.fo", params, new NotifyHandler(this));
		}
	}
	
	/**
	 * downY is captured on ACTION_DOWN, and every later event measures its Y against it.
	 */
	private float touchY,downY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
    	boolean result;
    	touchY = event.getY();
    	if(event.getAction()==MotionEvent.ACTION_DOWN){
    		downY = touchY;
    	}
       // With fewer than 3 list items the tab bar is never toggled; in both branches the event
       // still goes to super, so child views always receive it.
       if(movieFrament != null&&movieFrament.listSize <3){
    	    result = super.dispatchTouchEvent(event);
        }else{
        	
        	// Example: down at y=500. Moving to 510 gives +10, which shows the tab bar. Moving to
        	// 480 gives -20, inside the dead zone, so nothing changes. Moving to 460 gives -40,
        	// which hides the bar.
        	if(touchY - downY >0){
        		if(MainGroup.getInstance()!= null){
        			MainGroup.getInstance().showTabBar();
            		}
        		movieFrament.updateBtnGotop(true);
        		
        	}else if(touchY - downY <-30){
        		if(MainGroup.getInstance()!= null){
        			MainGroup.getInstance().hideTabBar();
            		}
        		movieFrament.updateBtnGotop(false);
        	}
        	result = super.dispatchTouchEvent(event);
        }
        return result;
    }
    /**
	 * 进行定位
	 */
	public void getLocation() {
		Logger.debug(TAG, "getLocation()");
		// Uses the userInfo read in onCreate; a member with a favourite cinema gets a Cinema
		// copied field by field from getThatInfo, and anyone else triggers the nearest-cinema
		// query.
		if(userInfo!=null&&CommonUtils.isNotEmpty(userInfo.getMBR_FAV_THAT())){
			Cinema c = new Cinema();
			c.setTHAT_CD(userInfo.getThatInfo().getTHAT_CD());
			c.setTHAT_NM(userInfo.getThatInfo().getTHAT_NM());
			c.setSARFT_THAT_CD(userInfo.getThatInfo().getSARFT_THAT_CD());
			c.setCITY_CD(userInfo.getThatInfo().getCITY_CD());
			AppStateManager.getInstance().setCinema(c);
			tvCinema.setText(c.getTHAT_NM());
		}else{
			getNearestCinema();
		}
	}
	/**
	 * Opens the same picker with the same request code as the btn_cinema branch below.
	 */
	public void cinemaClickListener(View v){
		Intent intent = new Intent(this,SelectCinemaActivity.class);
		startActivityForResult(intent, SELECT_CINEMA_REQUEST);
	};
	public void iconClickListener(View v) {
		if(v.getId() == R.id.btn_user){
			// MainGroup may not exist yet, so the refresh is skipped when its instance is null.
			if(MainGroup.getInstance()!= null){
				MainGroup.getInstance().refreshUserState();
			}
		}else if(v.getId() == R.id.btn_cinema){
			Intent intent =new Intent(mContext,SelectCinemaActivity.class);
			startActivityForResult(intent, SELECT_CINEMA_REQUEST);
		}
	}
	
	/**
	 * Both image queries send empty parameter maps; LogoHandler and LoadingImageHandler handle the
	 * responses.
	 */
	private void queryLogoImage(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		CommonUtils.postRequest(client, this, "https://onapp.cinema.example/app/member/queryLogoImage.fo", params, new LogoHandler(this));
	}
	private void queryLoadingImage(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		CommonUtils.postRequest(client, this, "https://onapp.cinema.example/app/member/queryLoadingImage.fo", params, new LoadingImageHandler(this));
	}
	
	private void setUpMenu() {
		// attach to current activity;
		resideMenu = new ResideMenu(this);
		resideMenu.setBackgroundResource(R.color.background);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.5f);

		// create menu items;
		itemMycgv = new HeaderResideMenuItem(this, "Anglelababy");
		itemMycgv.setOnClickListener(this);
		itemPiaoQuan = new ResideMenuItem(this, R.drawable.my_mo_nav, R.string.my_movie_tickets);
		itemPiaoQuan.setOnClickListener(this);
		itemPinglun = new ResideMenuItem(this,R.drawable.my_comment_nav,R.string.my_comment);
		itemPinglun.setOnClickListener(this);
		itemMessage = new ResideMenuItem(this, R.drawable.my_msg_nav,R.string.my_message);
		itemMessage.setOnClickListener(this);
		itemAbout = new ResideMenuItem(this, R.drawable.about_icon,R.string.cgv_about);
		itemAbout.setOnClickListener(this);
		itemSetting = new ResideMenuItem(this, R.drawable.set_icon,R.string.set);
		itemSetting.setOnClickListener(this);
		itemSetting.setLastItem(true);
		itemOrderCards = new OrderCardsResideMenuItem(this);

		resideMenu.addMenuItem(itemMycgv, 0);
		resideMenu.addMenuItem(itemOrderCards, 0);
		resideMenu.addMenuItem(itemPiaoQuan, 0);
		resideMenu.addMenuItem(itemPinglun, 0);
		resideMenu.addMenuItem(itemMessage, 0);
		resideMenu.addMenuItem(itemAbout, 0);
		resideMenu.addMenuItem(itemSetting, 0);
		// 禁用两个方向的滑动
		resideMenu.setSwipeDirectionDisable(0);
		resideMenu.setSwipeDirectionDisable(1);
	}

	private void updateIcon(String url) {
		// Skips the loader when the URL is unchanged, so repeated resumes with the same avatar
		// load it only once.
		if (!url.equals(lastImageUrl)) {
			lastImageUrl = url;
			imageLoader.displayImage(url, userIcon,
					new UserIconLoadingListener(this));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns the chosen cinema as the serializable "cinema" extra, which becomes
		// both the stored and the displayed cinema.
		if (resultCode == RESULT_OK
				&& requestCode == SELECT_CINEMA_REQUEST) {
			currCinema = (Cinema) data.getSerializableExtra("cinema");
			AppStateManager.getInstance().setCinema(currCinema);
			tvCinema.setText(currCinema.getTHAT_NM());
		} else if (requestCode == 10008) {
			if (resultCode == RESULT_OK) {
				CgvUserInfo userInfo = AppStateManager.getInstance().getUserInfo();
				if (userInfo != null
						&& "1".equals(userInfo.getM_TYPE())
						&& userInfo.getThatInfo() != null) {
					AppStateManager.getInstance().setCinema(userInfo.getThatInfo());
				}
			}
		} else if (requestCode == 10001 || requestCode == 10004) {
			if (resultCode == RESULT_OK) {
				CgvUserInfo userInfo = AppStateManager.getInstance().getUserInfo();
				if (userInfo != null
						&& "1".equals(userInfo.getM_TYPE())
						&& userInfo.getThatInfo() != null) {
					AppStateManager.getInstance().setCinema(userInfo.getThatInfo());
				}
				if (movieFrament != null) {
					movieFrament.updateWannaTab(true);
				}
				
			}else{
				if (movieFrament != null){
					movieFrament.updateWannaTab(false);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView. The fields set next are
		// needed first: getLocation writes tvCinema and reads userInfo, and isFirstUse reads
		// preferences.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_frame_main);
		
		mContext = this;
		instance = this;
		client = new AsyncHttpClient(); // 网络请求客户端
		preferences = AppStateManager.getInstance().getPreferences(instance);
		userInfo = AppStateManager.getInstance().getUserInfo(); // 登陆用户的信息
		
		imageLoader = ImageLoader.getInstance();
		initViews();
		loadDefaultFragment();
		getLocation();
		
		setUpMenu();
		isFirstUse();
		queryLogoImage();
		queryLoadingImage();
	}
	
	@Override
    protected void onResume(){
        super.onResume();
        // Members of type "2" take their avatar from the third-party image path; other members use
        // MBR_IMG when it is non-empty, and everyone else gets the default avatar.
        userInfo = AppStateManager.getInstance().getUserInfo();
        if (userInfo != null) {
        	if("2".equals(userInfo.getM_TYPE())){
        		updateIcon(ApiUrls.getImageUrl(userInfo.getTHIRD_PARTY_MBR_IMG_PATH()));
        	} else{
        		if(CommonUtils.isNotEmpty(userInfo.getMBR_IMG())) {
        			updateIcon(ApiUrls.getImageUrl(userInfo.getMBR_IMG()));
        		} else {
        			lastImageUrl = "";
        			userIcon.setImageResource(R.drawable.default_avatar);
        		}
        	}
			
		} else{
			lastImageUrl = "";
			userIcon.setImageResource(R.drawable.default_avatar);
		}
        // Resyncs the label because another screen may have changed the stored cinema while this
        // one was paused.
        if(AppStateManager.getInstance().getCinema()!=null){
        	currCinema = AppStateManager.getInstance().getCinema();
			tvCinema.setText(currCinema.getTHAT_NM());
		}
        // Each of these flags is consumed once: the fragment action runs, then the flag is cleared
        // so later resumes skip it.
        if(AppStateManager.getInstance().isRefreshing()&& movieFrament!= null){
        	movieFrament.moveToHot();
        	AppStateManager.getInstance().setRefreshing(false);
        }
        
        if(AppStateManager.getInstance().isLoading() && movieFrament != null){
        	movieFrament.updateCurrentItem();
        	AppStateManager.getInstance().setLoading(false);
        }
        // Reset on every resume so this flag never carries over past the main screen.
        FeatureFlags.closeOrderScreens = false;
        initDefaultCinema();
        
        // A cinema the member changed in the profile overrides whatever was chosen. The flag is
        // then cleared so this happens once. It assumes getThatInfo is non-null.
        if(userInfo!= null && AppStateManager.getInstance().isMemberCinemaChanged()){
        	AppStateManager.getInstance().setCinema(userInfo.getThatInfo());
        	tvCinema.setText(userInfo.getThatInfo().getTHAT_NM());
        	AppStateManager.getInstance().setMemberCinemaChanged(false);
        }
    }
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
		// The measured height is only valid after layout, which has happened by the time the
		// window gains focus; it is stored through setTabIndex.
		int height = findViewById(R.id.tabbar_ll).getMeasuredHeight();
		AppStateManager.getInstance().setTabIndex(height);
		}
	}
	public void updateTvCinemaNm(String cinemaNm){
		// An empty name is ignored, so the label keeps its previous text.
		if(CommonUtils.isNotEmpty(cinemaNm)){
		tvCinema.setText(cinemaNm);
		}
	}
}
