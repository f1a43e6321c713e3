/*
 * Shows one movie's details. It reads the movie code from the launching intent and posts it to the
 * detail endpoint, adding member number and type for a logged-in user, with the loading overlay
 * shown. updateViews later fills the header, rating or want-to-see block, credits, synopsis, still
 * grid and short comments from the package-visible fields movieDetails, stillList and v5Comment,
 * which nothing in this class assigns. A DownScrollView over a stills ListView holds the page: its
 * scroll position sets the list's top padding, and drop-down clicks post delayed messages to the
 * shared handler. The share sheet is wired in updateViews and opened from the top-right button.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.FeatureFlags;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.common.view.DetailsLayout;
import com.braroza.cn.movie.common.view.DownScrollView;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 影片详情界面
 */
public class MovieDetailsActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * shareDialog and dialogBg stay null until initShareDialog runs from updateViews, so showShare
	 * and dispatchKeyEvent test them before use.
	 */
	LinearLayout shareDialog;
	View dialogBg;
	
	ListView lvStills;
	
	RelativeLayout netFailedLayout;
	
	Context mContext;
	
	//定义文本的动画效果  
    private Animation mShowAction, mHiddenAction;
	//center loading view
	private LinearLayout loadingLayout;
	private Button loadingBtn;
	private Animation anim;
	
    AsyncHttpClient client;
    ImageLoader imageLoader = null; 
    
    private ImageView ivMovieImage,btnDrop;
    
    private RatingBar ratingBar;
    
    private LinearLayout layoutTypes;
    private TextView tv_movie_name;
    private TextView tv_onesimple_introduce;
    private TextView tv_date_type_time;
    private TextView tvLanguage;
    private TextView tv_movie_type;
    
    private TextView tv_ratingbar;
    private TextView tv_wanna_number;
    TextView tv_wanna_number2;
    private LinearLayout wannaLayout;
    private LinearLayout ratingLayout;
    CheckBox wannaCheckBox;
    private TextView tv_director;
    private TextView tv_actor;
    private LinearLayout v5_layout;
    private TextView tvIntroSimple;
    private TextView tvIntroDetails;
    private Button btnExpand;
    
    private ImageView trailerImg;
    Button btnGotop;
    Button btnBuy;
    
    private DownScrollView aboveLayout;
    private DetailsLayout detailsLayout;
    private LinearLayout pullLayout;
    private StillAdapter adapter;
    LayoutInflater mInflater;
    private TextView tvActivities;
    
    private String movieCD;
    private String trailerImgUrl;
    MovieDetail movieDetails;
    /**
     * Still image URLs; updateViews takes the first as the header image and removes it from this
     * list in place.
     */
    ArrayList<String> stillList;
    /**
     * Short comments; updateViews reads each map's USERNAME and COMMENT keys, and a null or empty
     * list hides v5_layout.
     */
    ArrayList<HashMap<String, String>> v5Comment;
    //将 剧照数组 按5个一行分成 二个一位数组
    String[][] stills;

	/**
	 * The same handler is given to aboveLayout in initViews, so the scroll view and
	 * onClickDropDownListener post to one DetailsLoadCallback.
	 */
	Handler handler = new Handler(new DetailsLoadCallback(this));
	
	private ArrayList<Fragment> list = new ArrayList<Fragment>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_movie_details);
		// Called before any view lookup because showLoading finds the overlay itself; initData
		// calls it again, which only restarts the spinner.
		showLoading();
		mContext = this;
		mInflater = LayoutInflater.from(this);
	    client = new AsyncHttpClient();
        imageLoader = ImageLoader.getInstance();
        
        Intent i = getIntent();
        // The extra key is lower-case mov_cd, while the request parameter and the extra passed to
        // SelectScreeningsActivity use MOV_CD.
        movieCD = i.getStringExtra("mov_cd");
        
        //init widget
		initViews();
		// Comes after initViews, whose view lookups updateViews needs.
		initData();
	}
	
    private void initData() {
    	showLoading();
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("MOV_CD", movieCD);
    	// The member number depends on M_TYPE: "1" sends MBR_NO, "2" sends THIRD_PARTY_MBR_NO, and
    	// any other type sends only USER_TYPE. With no user info only MOV_CD is sent.
    	CgvUserInfo ui = AppStateManager.getInstance().getUserInfo();
		if(ui != null){
	    	if("1".equals(ui.getM_TYPE())){
	    		params.put("MBR_NO", ui.getMBR_NO());
	    	}else if("2".equals(ui.getM_TYPE())){
				params.put("MBR_NO", ui.getTHIRD_PARTY_MBR_NO());
			}
			params.put("USER_TYPE", ui.getM_TYPE());
    	}
    	// The loading overlay stays up until updateViews ends with hideLoading.
    	CommonUtils.postRequest(client, this, ApiUrls.MOVIE_DETAIL_URL,
				params, new MovieDetailsResponseHandler(this));
	}
	
	private void initViews() {
		
		netFailedLayout = (RelativeLayout) findViewById(R.id.rl_net_fail);
		
		lvStills = (ListView) findViewById(R.id.lv_stills);
		aboveLayout = (DownScrollView) findViewById(R.id.scroll_down_layout);
		detailsLayout = (DetailsLayout) findViewById(R.id.details_layout);
		pullLayout = (LinearLayout) findViewById(R.id.pull_layout);
		aboveLayout.setDetailsLayout(detailsLayout);
		aboveLayout.setHandler(handler);
		aboveLayout.setMovieDetailsActivity(this);
		// setOverScrollMode exists from API level 9, hence the version check.
		if(android.os.Build.VERSION.SDK_INT > 8){
			aboveLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		ivMovieImage = (ImageView) findViewById(R.id.iv_movie_image);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		layoutTypes = (LinearLayout) findViewById(R.id.layout_types);
		tv_movie_name = (TextView) findViewById(R.id.tv_movie_name);
		tv_onesimple_introduce = (TextView) findViewById(R.id.tv_onesimple_introduce);
		tv_date_type_time = (TextView) findViewById(R.id.tv_date_type_time);
		tvLanguage = (TextView) findViewById(R.id.tv_language);
		tv_movie_type = (TextView) findViewById(R.id.tv_movie_type);
		tv_ratingbar = (TextView) findViewById(R.id.tv_ratingbar);
		tv_wanna_number = (TextView) findViewById(R.id.tv_wanna_number);
		tv_wanna_number2 = (TextView) findViewById(R.id.tv_wanna_number2);
		wannaLayout = (LinearLayout) findViewById(R.id.wanna_layout);
		ratingLayout = (LinearLayout) findViewById(R.id.layout_ratingbar);
		wannaCheckBox = (CheckBox) findViewById(R.id.wanna_checkbox);
		tv_director = (TextView) findViewById(R.id.tv_director);
		tv_actor = (TextView) findViewById(R.id.tv_actor);
		v5_layout = ((LinearLayout) findViewById(R.id.v5_layout));
		btnGotop = ((Button) findViewById(R.id.btn_goTop));
		btnBuy = ((Button) findViewById(R.id.btn_buy));
		
		aboveLayout.setPullLayout(pullLayout);
		tvIntroSimple = ((TextView) findViewById(R.id.tv_introduce_simple));
		tvIntroDetails = ((TextView) findViewById(R.id.tv_introduce_details));
		btnExpand = ((Button) findViewById(R.id.btn_expand));
		tvIntroSimple.setOnClickListener(this);
		tvIntroDetails.setOnClickListener(this);
		
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		FrameLayout headerLayout = (FrameLayout) mInflater.inflate(R.layout.layout_movie_detail_header,null);
		trailerImg = (ImageView) headerLayout.findViewById(R.id.trailerImg);
		
		ImageView playImg = (ImageView) headerLayout.findViewById(R.id.playImg);
		btnDrop = (ImageView) findViewById(R.id.iv_drop_down);
		aboveLayout.setBtnDrop(playImg);
		tvActivities = (TextView) findViewById(R.id.tv_activities);
		
		// The header goes in before setAdapter, because on older Android versions addHeaderView
		// after setAdapter throws IllegalStateException.
		lvStills.addHeaderView(headerLayout);
		adapter = new StillAdapter(this);
		lvStills.setAdapter(adapter);
		
		// Upper bound, in pixels, for the stills list's top padding, read from the youku_width
		// dimension.
		final float heightInPx = getResources().getDimension(R.dimen.youku_width);
		aboveLayout.setOnScrollListener(new ListView.OnScrollListener() {

		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem,
		               int visibleItemCount, int totalItemCount) {

		    	// Runs only when the scroll view has more than one child; the first child's
		    	// negated top is how far the content has scrolled.
		    	if(aboveLayout.getChildCount()>1){
					View child = aboveLayout.getChildAt(0);
		    		int top = -child.getTop();
		    		// Inside the range the padding follows the scroll at 0.695 of its distance, so
		    		// top 200 px gives padding 139. Past heightInPx the padding is the full
		    		// heightInPx, and a negative top resets it to 0.
		    		if(top>=0 && top<=heightInPx){
		    			int padding = (int) (top*0.695);
		    			lvStills.setPadding(0, padding, 0, 0);
		    		}else if(top>heightInPx){
		    			lvStills.setPadding(0, (int) heightInPx, 0, 0);
		    		}else if(top<0){		    			
		    			lvStills.setPadding(0, 0, 0, 0);
		    		}
		    	}
		    }

		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		    }
		});
		// Bound changes go to StillsScrollListener with the same height limit.
		aboveLayout.setOnBoundsChangedListener(new StillsScrollListener(this, heightInPx));
	}
	
	/**
	 * Splits stillList into rows of five, rounding the row count up. For 12 stills that gives 3
	 * rows: still 7 lands in stills[1][2], and slots 2 to 4 of the last row stay null. An empty
	 * list leaves stills unchanged.
	 */
	private void listTo2Strings(){
		int length = stillList.size();
		if(length>0){
			int firstIndex = (length % 5)==0 ? length/5 : length/5 +1 ;
			int[] order = {firstIndex,5};
			// Array.newInstance with dimensions {rows, 5} creates a String[rows][5].
			stills = (String[][]) Array.newInstance(String.class,order);
			for (int i = 0; i < length; i++) {
				int index = i/5;//firstIndex
				int secondinde = i % 5;//secondIndex
				stills[index][secondinde] = stillList.get(i);
			}
		}
	}
	
	// 用分隔符连接列表并设置文本
	private void setListText(TextView tv, String space, ArrayList<String> list) {
		// A null view or list leaves the text as it was, and an empty list sets "". The separator
		// goes in only when the text built so far is non-empty, so ["A","B"] gives A/B and
		// ["","B"] gives B.
		if (tv != null && list != null) {
			String str = "";
			for (String s : list) {
				if ("".equals(str)) {
					str = s;
				} else {
					str = str + space + s;
				}
			}
			tv.setText(str);
		}
	}
	
	/**
	 * When movieDetails is null nothing changes, the loading overlay included. Type tags and
	 * comment rows are appended without clearing, and another still is removed on each call, so a
	 * second call duplicates rows.
	 */
	final void updateViews(){
		if(movieDetails != null){
			// The share sheet is wired only here, so showShare is a no-op until details are shown.
			initShareDialog();
			// BUY_FLAG "3" hides the buy button and gives go-top the old_movie_gotop_margin_bottom
			// margin; any other value shows the button and uses common_button_height as that
			// margin.
			if("3".equals(movieDetails.getBUY_FLAG())){
				btnBuy.setVisibility(View.GONE);
				FrameLayout.LayoutParams buyPair = (FrameLayout.LayoutParams) btnGotop.getLayoutParams();
				buyPair.bottomMargin = (int) getResources().getDimension(R.dimen.old_movie_gotop_margin_bottom);
				btnGotop.setLayoutParams(buyPair);
			}else{
				btnBuy.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams buyPair = (FrameLayout.LayoutParams) btnGotop.getLayoutParams();
				buyPair.bottomMargin = (int) getResources().getDimension(R.dimen.common_button_height);
				btnGotop.setLayoutParams(buyPair);
			}
			if(CommonUtils.isNotEmpty(movieDetails.getEVENT_NO())){
				tvActivities.setVisibility(View.VISIBLE);
			}else{
				tvActivities.setVisibility(View.GONE);
			}
			imageLoader.displayImage(ApiUrls.getImageUrl(movieDetails.getIMAGE_URL()), ivMovieImage);
			tv_movie_name.setText(movieDetails.getMOV_NM());
			tv_movie_name.setFocusable(true);
			tv_movie_name.requestFocus();
			tv_onesimple_introduce.setText(movieDetails.getMOV_ONE_LINE_RVW());
			
			// The first still becomes the header image and is removed, so the grid built by
			// listTo2Strings starts from the second; with no stills the header shows cgv_banner.
			if(stillList!=null && stillList.size()>0){
				trailerImgUrl = stillList.get(0);
				imageLoader.displayImage(ApiUrls.getImageUrl(trailerImgUrl), trailerImg);
				
				stillList.remove(0);
				listTo2Strings();
				adapter.notifyDataSetChanged();
			}else{
				trailerImg.setImageResource(R.drawable.cgv_banner);
			}
			//display btn_expand
			if(CommonUtils.isNotEmpty(movieDetails.getSYNOPSIS())){
				btnExpand.setVisibility(View.VISIBLE);
			}else{
				btnExpand.setVisibility(View.GONE);
			}
			// Both intro views get the same synopsis; the expand button above appears only when it
			// is non-empty, matching the check in onClick.
			tvIntroSimple.setText(movieDetails.getSYNOPSIS());
			tvIntroDetails.setText(movieDetails.getSYNOPSIS());

			// BUY_FLAG "1" shows the score and purchase/want counts; any other value hides those
			// and shows the want-to-see block with its checkbox.
			if("1".equals(movieDetails.getBUY_FLAG())){
				// The score is rounded up and halved into stars: "7.3" gives ceil 8.0, hence 4.0
				// stars and the text 7.3分. An empty score hides both views.
				if(!CommonUtils.isEmpty(movieDetails.getMOV_RVW_SCORE_STATIS())){
					//设置用户评分
					ratingBar.setRating((float) (Math.ceil(Float.parseFloat(movieDetails.getMOV_RVW_SCORE_STATIS()))/2.0));
					//设置评分文本
					tv_ratingbar.setText(String.valueOf(movieDetails.getMOV_RVW_SCORE_STATIS()) + "分");
				}else{
					ratingBar.setVisibility(View.GONE);
					tv_ratingbar.setVisibility(View.GONE);
				}
				String wannaText = "";
				// Counts are compared as the string "0", and the label keeps only the non-zero
				// parts. Both non-zero gives "BUYCOUNTSTR购买 / EXPERTCOUNTSTR想看"; both "0" gives an
				// empty label.
				if("0".equals(movieDetails.getEXPERTCOUNT())){
					if("0".equals(movieDetails.getBUYCOUNT())){
						wannaText = "";
					}else{
						wannaText = movieDetails.getBUYCOUNTSTR()+"购买 ";
					}
				}else{
					if("0".equals(movieDetails.getBUYCOUNT())){
						wannaText = movieDetails.getEXPERTCOUNTSTR()+"想看";
					}else{
						wannaText = movieDetails.getBUYCOUNTSTR()+"购买 / " + movieDetails.getEXPERTCOUNTSTR()+"想看";
					}
				}
				tv_wanna_number.setText(wannaText);
			}else{
				ratingBar.setVisibility(View.GONE);
				tv_ratingbar.setVisibility(View.GONE);
				tv_wanna_number.setVisibility(View.GONE);
				ratingLayout.setVisibility(View.GONE);
				wannaLayout.setVisibility(View.VISIBLE);
				
				//设置想看人数
				tv_wanna_number2.setText(String.valueOf(movieDetails.getEXPERTCOUNTSTR())+"想看");
				//设置wanna checkbox
				if("1".equals(movieDetails.getIS_USER_EXPERTED())){
					// IS_USER_EXPERTED "1" gives the wanna_movie background; any other value gives
					// payed_movie.
					wannaCheckBox.setBackgroundResource(R.drawable.wanna_movie);
				}else{
					wannaCheckBox.setBackgroundResource(R.drawable.payed_movie);
				}

				// Clicks on the checkbox are handled by WannaClickListener, built with this
				// activity.
				wannaCheckBox.setOnClickListener(new WannaClickListener(MovieDetailsActivity.this));
			}
			
			setListText(tv_director, "/", movieDetails.getDIRECTORLIST());
			setListText(tv_actor, "/", movieDetails.getACTORLIST());

			// One inflated tag per type is appended to layoutTypes.
			if(movieDetails.getTYPELIST()!=null && movieDetails.getTYPELIST().size()>0){
				for (String type : movieDetails.getTYPELIST()) {
					LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.layout_header_stills_item, null);
					TextView tvType = (TextView) item.findViewById(R.id.tv_type);
					tvType.setText(type);
					layoutTypes.addView(item);
				}
			}
			String date_type_time = movieDetails.getOPEN_DY_STR()+" · "+movieDetails.getSCN_TM()+"分钟 · "+movieDetails.getCTRY_FG();
			// Languages are joined with " · ", so ["A","B"] gives "A · B"; the text gets the "/  "
			// prefix even when the list is null or empty.
			String lag = "";
			if(movieDetails.getLANG_LIST() != null){
				for(String la: movieDetails.getLANG_LIST()){
					if(!CommonUtils.isEmpty(lag)){
						la = lag + " · " + la ;
					}
					lag = la;
				}
			}
			tvLanguage.setText("/  " + lag);
			
			// Subject types are joined with "/" from each map's COMM_CD_NM value.
			String movie_type = "";
			if(movieDetails.getSUBJECTTYPELIST() != null){
				for(HashMap<String, String> type: movieDetails.getSUBJECTTYPELIST()){
					if(CommonUtils.isEmpty(movie_type)){
						movie_type = type.get("COMM_CD_NM");
					}else{
						movie_type = movie_type + "/" + type.get("COMM_CD_NM");
					}
				}
			}
			tv_date_type_time.setText(date_type_time);
			tv_movie_type.setText(movie_type);
			
			// Each comment becomes a row with the user name in bold, then a full-width colon, then
			// the comment. The row is rendered through Html.fromHtml, so both values are read as
			// HTML.
			if(v5Comment != null && v5Comment.size()>0){
				for (HashMap<String, String> c : v5Comment) {
					LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.layout_header_v5_item, null);
					TextView tvV5 = (TextView) item.findViewById(R.id.tv_v5_item);

					String commentText = "<font color='#333333'><b>" + c.get("USERNAME") + "："+
					"</b></font><font color='#333333'>" +
							 c.get("COMMENT")+"</font>";
					tvV5.setText(Html.fromHtml(commentText));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	    					LinearLayout.LayoutParams.WRAP_CONTENT, 
	    					LinearLayout.LayoutParams.WRAP_CONTENT);
							v5_layout.addView(item, params );
				}
			}else{
				v5_layout.setVisibility(View.GONE);
			}
			
			hideLoading();
		}
	}
	
	private void initShareDialog(){
		// Share text has the form 《name》：OPEN_DY上映，one-line review; it uses OPEN_DY, while the
		// header line uses OPEN_DY_STR.
		String title = movieDetails.getMOV_NM();
		String content = "《"+movieDetails.getMOV_NM()+"》："+movieDetails.getOPEN_DY()+"上映，"+movieDetails.getMOV_ONE_LINE_RVW();
				
		// The install check for package com.tencent.mm is passed to ShareClickListener together
		// with the wechat and wechat_pyq layouts.
		boolean isWxInstalled = CommonUtils.isPackageInstalled(this, "com.tencent.mm");
		
		dialogBg = findViewById(R.id.layout_bg);
		shareDialog = (LinearLayout) findViewById(R.id.layout_share_dialog);
		LinearLayout shareDialogCancel = (LinearLayout) findViewById(R.id.layout_cancel);
		RelativeLayout shareWeibo = (RelativeLayout) findViewById(R.id.layout_weibo);
		RelativeLayout shareWechat = (RelativeLayout) findViewById(R.id.layout_wechat);
		RelativeLayout shareWechatPyq = (RelativeLayout) findViewById(R.id.layout_wechat_pyq);
		RelativeLayout shareMail = (RelativeLayout) findViewById(R.id.layout_mail);
		RelativeLayout shareMsg = (RelativeLayout) findViewById(R.id.layout_msg);
		ShareClickListener shareClickListener = new ShareClickListener(this, 
				isWxInstalled, shareWechat, shareWechatPyq,title, content);
		shareWeibo.setOnClickListener(shareClickListener);
		shareWechat.setOnClickListener(shareClickListener);
		shareWechatPyq.setOnClickListener(shareClickListener);
		shareMail.setOnClickListener(shareClickListener);
		shareMsg.setOnClickListener(shareClickListener);
		
		shareDialogCancel.setOnClickListener(new ShareDialogCloseListener(this));
		dialogBg.setOnTouchListener(new TouchConsumeListener(this));
	}
	
	private void showShare(){
		// Needs initShareDialog to have run; before details load this does nothing.
		if(dialogBg!=null && shareDialog!=null){
			dialogBg.setVisibility(View.VISIBLE);
			shareDialog.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
			shareDialog.setVisibility(View.VISIBLE);
		}
	}
	
	public void buyClickListener(View v){
		// Buying needs a cinema selected in AppStateManager. The movie code comes from the loaded
		// details, falling back to the intent's code.
		if(AppStateManager.getInstance().getCinema() == null){
			DialogHelper.showMessageDialog(this, "请选择影院");
		}else{
			Intent i = new Intent(this, SelectScreeningsActivity.class);
			i.putExtra("MOV_CD", movieDetails != null ? movieDetails.getMOV_CD() : movieCD);
			startActivity(i);
		}
	}
	
	public void backClickListener(View v){
		finish();
	}
	
	public void rightClickListener(View v){
		showShare();
	}
	
	public void onClickDropDownListener(View s){
		// Compares the clicked id with R.id.btn_drop through their string forms, which gives the
		// same result as comparing the ints.
		String s1 = String.valueOf(R.id.btn_drop);
		String s2 = String.valueOf(s.getId());
		if(s1.equals(s2)){
			tv_movie_name.setFocusable(true);
			tv_movie_name.requestFocus();
		 	// Resets the page to the top: details padding cleared, scroll view at 0, and the pull
		 	// layout sliding in with push_bottom_in. The buy button animates unless BUY_FLAG is
		 	// "3", which means movieDetails must already be loaded.
		 	detailsLayout.setPadding(0, 0, 0, 0);
		 	aboveLayout.scrollTo(0, 0);
		 	//show
		 	mShowAction = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
		 	pullLayout.startAnimation(mShowAction);
		 	pullLayout.setVisibility(View.VISIBLE);
		 	if(!"3".equals(movieDetails.getBUY_FLAG())){
		 		btnBuy.startAnimation(mShowAction);
		 	}
            lvStills.setSelection(0);
			lvStills.scrollTo(0, 0);
			// The drop button hides itself, and message 2 reaches the shared handler 500 ms later.
			findViewById(R.id.btn_drop).setVisibility(View.GONE);
			
			handler.sendEmptyMessageDelayed(2, 500);
		}else{
			// Any other view hides go-top, slides the pull layout out and posts message 1 after
			// 500 ms.
			btnGotop.setVisibility(View.GONE);
			mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
			pullLayout.startAnimation(mHiddenAction);
			pullLayout.setVisibility(View.GONE);
			handler.sendEmptyMessageDelayed(1, 500);
		}
	}
	
	public void onClickPlayTrailer(View v){
		// Needs a non-empty FLV_PATH. With network and Wi-Fi the URL opens as video/mp4 and the
		// system picks a player; otherwise the not_wifi dialog asks first, and its confirm goes to
		// VideoPlayClickListener.
		if(movieDetails!=null && !CommonUtils.isEmpty(movieDetails.getFLV_PATH())){
			if(CommonUtils.isNetworkAvailable(MovieDetailsActivity.this) && CommonUtils.isWifiConnected(mContext)){
				Uri uri = Uri.parse(ApiUrls.getImageUrl(movieDetails.getFLV_PATH()));
			    Intent in = new Intent(Intent.ACTION_VIEW);
			    in.setDataAndType(uri, "video/mp4");
			    startActivity(in);
			}else{
				DialogHelper.showMixedDialog(mContext,
						R.string.not_wifi, "继续", "取消",
						new VideoPlayClickListener(this));
			}
		}else{
			DialogHelper.showLongToastRes(this, R.string.no_flv_url);
		}
	}
	
	public void onGotopClick(View v){
		// The same reset as the drop-down path without animations: both views scrolled to 0 and
		// the list's top padding cleared.
		aboveLayout.scrollTo(0, 0);
        lvStills.setPadding(0, 0, 0, 0);
		lvStills.setSelection(0);
		lvStills.scrollTo(0, 0);
	}
	
	public void onExpandIntroClick(View v){
		Button btn = (Button) v;
		// Swaps which intro view is visible and switches the button between the collapse and
		// expand backgrounds, based on whether tvIntroSimple is GONE.
		if(tvIntroSimple.getVisibility() == View.GONE){
			btn.setBackgroundResource(R.drawable.collapse);
			tvIntroSimple.setVisibility(View.VISIBLE);
			tvIntroDetails.setVisibility(View.GONE);
		}else{
			btn.setBackgroundResource(R.drawable.expand);
			tvIntroSimple.setVisibility(View.GONE);
			tvIntroDetails.setVisibility(View.VISIBLE);
		}
	}
	
	public void onActivitiesClick(View v){
		if(movieDetails!=null){
			Intent i = new Intent(this, WebActivity.class);
			i.putExtra("webview_url", ApiUrls.getEventUrl(movieDetails.getEVENT_NO(), movieDetails.getEVENT_FG_CD()));
			i.putExtra("topBackgroundColor", R.color.top_bg);
			i.putExtra("topFontColor", R.color.txt_2b84cb);
			startActivity(i);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Tapping either intro text toggles it like the expand button, only when the synopsis is
		// non-empty; movieDetails must be loaded.
		if(v==tvIntroDetails || v==tvIntroSimple){
			if(CommonUtils.isNotEmpty(movieDetails.getSYNOPSIS())){
				btnExpand.setVisibility(View.VISIBLE);
				onExpandIntroClick(btnExpand);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Finishes the screen on every resume while FeatureFlags.closeOrderScreens is set.
		if(FeatureFlags.closeOrderScreens){ 	     
			finish();
		}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
    }
	
	protected void showLoading() {
		// The views are looked up once. Each call reloads and restarts the rotate animation and
		// keeps it in anim for hideLoading.
		if(loadingLayout == null){
			loadingLayout = (LinearLayout) (findViewById(R.id.loading_layout));
			loadingBtn = (Button) (findViewById(R.id.loading_btn));
		}
		if(loadingLayout != null){
			loadingLayout.setVisibility(View.VISIBLE);
			anim = AnimationUtils.loadAnimation(this, R.anim.loading_rotate);
			loadingBtn.startAnimation(anim);
		}
	}
	
	protected void hideLoading() {
		// Does nothing until showLoading has found the overlay.
		if(loadingLayout != null){
			loadingBtn.startAnimation(anim);
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Back pressed while the share sheet's background is visible closes the sheet and
				// consumes the key; otherwise default handling runs.
				if(dialogBg!=null && dialogBg.getVisibility()==View.VISIBLE){
					Animation rightInAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
					shareDialog.setAnimation(rightInAnim);
					shareDialog.setVisibility(View.GONE);
					dialogBg.setVisibility(View.GONE);
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
}
