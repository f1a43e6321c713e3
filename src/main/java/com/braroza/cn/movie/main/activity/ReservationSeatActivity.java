/*
 * Shows the seat map for one screening picked from a schedule list passed in the intent, tracks
 * the seats the user picks and sends them on to the sales screen. onCreate builds the views,
 * initViews reads the intent and fills the schedule header, and loadSeatData posts the
 * ticket-limit and seat requests. updateSeatLayout takes a seat list and grid size, rebuilds the
 * seat views, resets every selection and posts delayed handler messages. onSeatSelectionChanged
 * keeps selectedSeatViews in step with the seat layout, and refreshTotalPrice derives the total
 * and the pay button state. The previous and next controls request the neighbouring entries of the
 * same schedule list.
 */
package com.braroza.cn.movie.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.FeatureFlags;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.MovieSchedule;
import com.braroza.cn.movie.common.bean.Seat;
import com.braroza.cn.movie.common.view.HorizontalListView;
import com.braroza.cn.movie.common.view.ReservationSeatLayout;
import com.braroza.cn.movie.common.view.SeatLineNumberLayout;
import com.braroza.cn.movie.common.view.SeatMinimapLineLayout;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReservationSeatActivity extends BaseActivity {
	 LinearLayout bottomLayout;
	 private LinearLayout prevLayout;
	 private LinearLayout nextLayout;
	private  ImageView minimapImage;
	private LayoutInflater inflater;
	 private TextView showTimeText,nextShowTimeText;
	 private TextView scheduleInfoText;
	 private TextView filmInfoText;
	 private TextView screenNameText;
	 private Button confirmButton;
	 private HorizontalListView seatListView;
	 private LinearLayout seatContainer;
	 private TextView totalPriceText;
	 private TextView movieNameText;
	 TextView emptyHintText;
	private AsyncHttpClient httpClient;
	 ReservationSeatLayout seatLayout;
	 private SeatLineNumberLayout seatLineNumberLayout;
	private  SeatMinimapLineLayout seatMinimapLineLayout;
	 public ArrayList<TextView> selectedSeatViews = new ArrayList<TextView>();
	 SeatAdapter selectedSeatAdapter;
	private String selectedDateStr;
	int position;
	ArrayList<MovieSchedule> scheduleList;
	   MovieSchedule selectedSchedule;
	private CgvUserInfo userInfo;
	private final int maxSeats = 500;
	/**
	 * Set from BKT_AMT in bindScheduleInfo; it stays 0 when that value is blank, so the total then
	 * reads "0元" for any seat count.
	 */
	private float unitPrice = 0;
	/**
	 * -1 means no limit is known yet; onPayClick sends 10 in that case.
	 */
	int storeLimit = -1;
    int storeTodayBuy = 0;
	private HashMap<Integer, String> seatNames;

	boolean firstLineInit = true;
	private int seatNameOffset;
	
	/**
	 * A selection appends the button and refreshes the list adapter. A deselection fades the
	 * matching list entry for 500 ms and posts the button to the handler after the same 500 ms, so
	 * the fade runs before the handler receives it.
	 */
	public void onSeatSelectionChanged(TextView seatButton,boolean isSelected){
		if (isSelected) {
			emptyHintText.setVisibility(View.GONE);
			selectedSeatViews.add(seatButton);
			selectedSeatAdapter.notifyDataSetChanged();
			seatLayout.setCanClick(true);
		}else{
			if (selectedSeatViews.size() <= 0) {
				emptyHintText.setVisibility(View.VISIBLE);
			}
			if (selectedSeatViews.contains(seatButton)) {
				int position = selectedSeatViews.indexOf(seatButton);
				// getChildAt indexes the list's child views, so it can return null when that entry
				// has no view at the moment; the null check then skips the fade but still posts
				// the message.
				View view = seatListView.getChildAt(position);
               AlphaAnimation	alphaAnimation = new AlphaAnimation(1f, 0f); 
               alphaAnimation.setDuration(500);  
               if(view!=null)view.startAnimation(alphaAnimation);  
				final Message msg = handler.obtainMessage();
				msg.obj = seatButton;
				handler.sendMessageDelayed(msg, 500);
		        
			}
		}
	}

	/**
	 * drawSeatNames reads these later; the offset is in unscaled layout units and is multiplied by
	 * the current zoom there.
	 */
	public void setSeatNames(HashMap<Integer, String> seatNames, int seatNameOffset) {
		this.seatNames = seatNames;
		this.seatNameOffset = seatNameOffset;
	}
	
	@Override
	protected void initViews() {
		 seatContainer = (LinearLayout)findViewById(R.id.seat_name_container);
		 seatListView = (HorizontalListView) findViewById(R.id.seat_list);
		seatLayout = (ReservationSeatLayout) findViewById(R.id.seat_layout);
		seatLineNumberLayout = (SeatLineNumberLayout) findViewById(R.id.line_number_layout);
		seatMinimapLineLayout = (SeatMinimapLineLayout) findViewById(R.id.seat_minimap_line_layout);
		bottomLayout= (LinearLayout) findViewById(R.id.bottom_layout);
		 minimapImage = (ImageView) findViewById(R.id.seat_minimap);//底部的矩形小图
		 confirmButton = (Button) findViewById(R.id.btnPay);
		// The row-number and minimap views both hold seatLayout, so they must be wired before any
		// seat data arrives.
		seatLineNumberLayout.setSeatLayout(seatLayout);
		seatMinimapLineLayout.setSeatLayout(seatLayout);
		seatLayout.setMinimapView(minimapImage);
         prevLayout = (LinearLayout) findViewById(R.id.layoutPre);
		 nextLayout = (LinearLayout) findViewById(R.id.layoutNext);
         showTimeText = (TextView) findViewById(R.id.tvTimePre);
         nextShowTimeText = (TextView) findViewById(R.id.tvTimeNext);
         
		scheduleInfoText = (TextView) findViewById(R.id.schedule);
		filmInfoText = (TextView) findViewById(R.id.film_info);
		screenNameText = (TextView) findViewById(R.id.screen_name);
         Intent intent = getIntent();
         if (intent != null) {
        	    // position indexes scheduleList, so when an intent is present the list extra must
        	    // be non-null and hold that index.
        	    position = intent.getIntExtra("position", 0);
	       		scheduleList = (ArrayList<MovieSchedule>)intent.getSerializableExtra("scheduleList");
                selectedSchedule = scheduleList.get(position);
                selectedDateStr = intent.getStringExtra("selectedDateStr");
                bindScheduleInfo();
		}
		totalPriceText = (TextView) findViewById(R.id.totalPrice);
		 emptyHintText  = (TextView) findViewById(R.id.empty_hint);

		movieNameText = (TextView) findViewById(R.id.tvFilmTitle);
		// selectedSchedule is only assigned inside the intent branch above, so this line needs
		// that branch to have run.
		movieNameText.setText(selectedSchedule.getMOV_NM());
		refreshTotalPrice();
	}
	
	/**
	 * The previous control shows only when an earlier entry exists and its BFLAG is "1"; the next
	 * control shows whenever a later entry exists. For example, position 0 in a list of three
	 * hides the previous control and shows entry 1's start time.
	 */
	final void bindScheduleInfo(){
		if (selectedSchedule == null) {
			DialogHelper.showToast(this, "数据解析失败，请重试");
			return;
		}
		AppStateManager.getInstance().setSelectedCity(selectedSchedule.getSCN_SCH_SEQ());
		if (position > 0 && scheduleList.get(position -  1) != null) {
			MovieSchedule tempSchedule = scheduleList.get(position -  1);
			if  ("1".equals(tempSchedule.getBFLAG())) {
				showTimeText.setText(tempSchedule.getSCN_FR_TM());
				prevLayout.setVisibility(View.VISIBLE);
			}else {
				prevLayout.setVisibility(View.GONE);
			}
		}else {
			prevLayout.setVisibility(View.GONE);
		}
		if (position < scheduleList.size() - 1 && scheduleList.get(position + 1) != null) {
			MovieSchedule tempSchedule = scheduleList.get(position + 1);
			nextShowTimeText.setText(tempSchedule.getSCN_FR_TM());
			nextLayout.setVisibility(View.VISIBLE);
			
		}else {
			nextLayout.setVisibility(View.GONE);
		}
		
		String bktAmt = "";
		if (CommonUtils.isNotEmpty(selectedSchedule.getBKT_AMT())) {
			unitPrice = Float.parseFloat(selectedSchedule.getBKT_AMT());
			// Whole prices drop the fraction: 45.0 becomes "45", while 42.5 stays "42.5".
			bktAmt = (int)unitPrice == unitPrice ? ""+(int)unitPrice : ""+unitPrice;
		}
		scheduleInfoText.setText(new StringBuilder(String.valueOf(selectedDateStr))
		.append(" / ").append(selectedSchedule.getSCN_FR_TM()));
		String  filmInfo = new StringBuilder(String.valueOf(selectedSchedule.getFILM_LAG()))
		.append(" / ").append(selectedSchedule.getMOV_TYP()).append(" / ")
		.append(bktAmt).append("元").toString();
		filmInfoText.setText(filmInfo);
		screenNameText.setText(selectedSchedule.getSCREEN_NM()+"银幕");
		AppStateManager.getInstance().setPushToken(selectedSchedule.getSCREEN_CD());
	}
	
	/**
	 * Clears the seat codes, the seat list and the activity's view list together and zeroes the
	 * count, so the price falls to zero and the pay button greys out. selectedSeatAdapter must
	 * already exist.
	 */
	private void resetSeatLayout(){
    	if (seatLayout.selectedSeatCodes !=null) {
    		seatLayout.selectedSeatCodes.clear();
		}
    	if (seatLayout.selectedSeats !=null) {
    		seatLayout.selectedSeats.clear();
		}
    	if (selectedSeatViews != null) {
    		selectedSeatViews.clear();
		}
    	seatLayout.selectedCount = 0;
    	emptyHintText.setVisibility(View.VISIBLE);
    	refreshTotalPrice();
    	selectedSeatAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Enabled only while selectedSeats is non-empty; red when enabled, grey otherwise.
	 */
	private void updateConfirmButton() {
		if (seatLayout != null && seatLayout.selectedSeats.size() > 0) {
			confirmButton.setClickable(true);
			confirmButton.setBackgroundColor(Color.parseColor("#DA281C"));
		}else {
			confirmButton.setClickable(false);
			confirmButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
		}
	}

	Handler handler = new Handler(new SeatMessageCallback(this));
	
	/**
	 * Rebuilds the row-label column to match the seat layout's current zoom and pan. Top padding
	 * is offset × scale + translateY; with offset 40, scale 1.5 and translateY -20 it is 40 px.
	 * The X scale also sizes label heights, so it assumes the matrix scales both axes equally.
	 */
	public void drawSeatNames(){
	   if (seatNames != null) {
			float[] matrix = new float[9];
			seatLayout.matrix.getValues(matrix);
			int paddingTop = (int) (seatNameOffset * matrix[Matrix.MSCALE_X] + matrix[Matrix.MTRANS_Y]);
			seatContainer.removeAllViews();
			seatContainer.setPadding(getResources().getDimensionPixelSize(R.dimen.seat_names_padding_left), paddingTop, 0, 0);
			int padding = getResources().getDimensionPixelOffset(R.dimen.seat_names_padding_all_direction);
			Logger.info("ReservationSeatActivity", ">>>>> seatBtnHeight : " + seatLayout.seatHeight);
			if (seatNames != null) {
				Object[] keyArray = seatNames.keySet().toArray();
				// Keys are sorted so labels stack in row order; a "-1" value gives an empty label
				// that still takes up a row's height.
				Arrays.sort(keyArray);
				for (Object key : keyArray) {
					String value = seatNames.get(key);
					TextView textView = new TextView(this);
					if (!"-1".equals(value)) {
						textView.setText(value);
					}else{
						textView.setText("");
					}
					textView.setTextSize(seatLayout.seatHeight * matrix[Matrix.MSCALE_X] / 5);
					textView.setTextColor(Color.WHITE);
					textView.setGravity(Gravity.CENTER);
					// Each label is (seatHeight + 5) × scale tall, so with seatHeight 30 at scale
					// 2 a row label is 70 px.
					textView.setLayoutParams(new ViewGroup.LayoutParams(-1, (int)((seatLayout.seatHeight + 5) * matrix[Matrix.MSCALE_X])));
					textView.setPadding(padding, 0, padding, 0);
					seatContainer.addView(textView);
				}
				seatContainer.requestLayout();
			}
		}
	}
	
	/**
	 * Total is unitPrice × the number of selected seat codes: 35 × 3 gives "105元", and 32.5 × 3
	 * gives "97.5元". The pay button is then updated from selectedSeats.
	 */
	public void refreshTotalPrice(){
		float total =  unitPrice * seatLayout.selectedSeatCodes.size();
		int tatolInt = (int) total;
		if (tatolInt == total) {
			totalPriceText.setText(""+tatolInt + "元");
		} else {
			totalPriceText.setText(""+total + "元");
		}

		updateConfirmButton();
	}
	
	@SuppressLint("NewApi")
	final void updateSeatLayout(ArrayList<Seat> seatList, int rowMaxCount, int colMaxCount) {
		if(Logger.debugEnabled) {
			Logger.info("", "updateSeatLayout size : " + seatList.size() + " , rowCount= " + rowMaxCount);
		}

		seatLayout.setFirstLineInit(true);
		seatLayout.setSeatData(seatList, rowMaxCount, colMaxCount);
		seatLayout.setActivity(this);
		
		seatLayout.addRowSeatView2();
		seatLayout.addColumnSeatView2();
		seatLayout.rowLabels.clear();
		seatLayout.setLeftLineNumberInfo();
		
		seatLayout.updateSeatLayout2();
		seatLineNumberLayout.setSeatLayout(seatLayout);
		seatLayout.requestLayout();
		
		selectedSeatAdapter = new SeatAdapter(ReservationSeatActivity.this,this);
		seatListView.setAdapter(selectedSeatAdapter);
		resetSeatLayout();
		Message message = handler.obtainMessage();
		if(colMaxCount < 14){
			seatLayout.zoomTo(1.0f,0.0f,0.0f);
			seatLayout.requestLayout();
			handler.sendEmptyMessageDelayed(13,300);
		}else{
			message.what = 12;
			message.obj = colMaxCount;
			handler.sendMessageDelayed(message, 1000);
			handler.sendEmptyMessageDelayed(13, 1100);
		}
		hideLoading();

	}

    /**
     * Picks one identifier by M_TYPE: "1" sends the member number, "2" sends the third-party
     * number under NON_MBR_NO, and any other value sends the mobile number. Nothing is sent
     * without a user.
     */
    private void loadTicketLimit(){
    	userInfo = AppStateManager.getInstance().getUserInfo();
    	if (userInfo != null) {
    		Map<String, Object> params = new HashMap<String, Object>();
    		if ("1".equals(userInfo.getM_TYPE())) {
    			params.put("MBR_NO", userInfo.getMBR_NO());
			}else if("2".equals(userInfo.getM_TYPE())){
				params.put("NON_MBR_NO", userInfo.getTHIRD_PARTY_MBR_NO());
			}else {
				params.put("MOBILE_NO", userInfo.getMOBILE_NO());
			}

    		CommonUtils.postRequest(httpClient, this,
   			     "https://app.cinema.example/app/order/ticketlimit.fo",
   			     params,
   			     new TicketLimitHandler(this));
    	}
	}
    /**
     * Forward needs a later entry and backward needs an earlier one; otherwise the dialog is
     * closed and no request is made. position is not changed here; the handler gets the direction
     * instead.
     */
    private void loadAdjacentSchedule(final boolean forward) { 
    	showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		if (forward && position < scheduleList.size()  - 1) {
			params.put("SCN_SCH_SEQ", scheduleList.get(position + 1).getSCN_SCH_SEQ());
		} else if(!forward && position > 0){
			params.put("SCN_SCH_SEQ", scheduleList.get(position - 1).getSCN_SCH_SEQ());
		}else {
			dismissLoadingDialog();
			return;
		}
		params.put("SARFT_THAT_CD",AppStateManager.getInstance().getCinema().getSARFT_THAT_CD());
			CommonUtils.postRequest(httpClient, this,
			     "https://app.cinema.example/app/schedule/scheduleSeat.fo",
			     params,
			     new LoadSeatHandler(this, forward));
	}
    
    /**
     * The ticket-limit and seat requests are sent back to back, so their responses may arrive in
     * either order.
     */
    private void  loadSeatData(){
 	   loadTicketLimit();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("SCN_SCH_SEQ", selectedSchedule.getSCN_SCH_SEQ());
		params.put("SARFT_THAT_CD",AppStateManager.getInstance().getCinema().getSARFT_THAT_CD());
	    AppStateManager.getInstance().setSelectedCity(selectedSchedule.getSCN_SCH_SEQ());
			CommonUtils.postRequest(httpClient, this,
			     "https://app.cinema.example/app/schedule/scheduleSeat.fo",
			     params,
			     new ScheduleSeatHandler(this));
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		httpClient = new AsyncHttpClient();
		// The content view must be set before initViews, and httpClient created before
		// loadSeatData, which posts with it.
		setContentView(R.layout.activity_reservation_seat);
		showLoading();
		initViews();
		loadSeatData();

	}
	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
		dismissDialogs();

	}
	public void onNextClickListener(View view) {
		loadAdjacentSchedule(true);
	}
	
	/**
	 * Hands the schedule prices, seat grade, purchase limits and the layout's selected seats to
	 * the sales screen.
	 */
	public void onPayClick(View view) {
		String STD_AMT = selectedSchedule.getSTD_PRC();
		String SALE_AMT = selectedSchedule.getBKT_AMT();;
		Intent intent = new Intent(this, SelectSalesActivity.class);
		intent.putExtra("STD_AMT", STD_AMT);
		intent.putExtra("SALE_AMT", SALE_AMT);
		intent.putExtra("SEAT_GRD_CD", selectedSchedule.getSEAT_GRD_CD());
		intent.putExtra("storeLimit", storeLimit==-1 ? 10 : storeLimit);
		intent.putExtra("storeTodayBuy", storeTodayBuy);
		intent.putExtra("selectedSeatList", seatLayout.selectedSeats);
		startActivity(intent);
	}
	
	public void onPreClickListener(View view) {
		loadAdjacentSchedule(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When closeOrderScreens is set, the screen finishes on resume. Execution continues to the
		// reload check below anyway.
		if (FeatureFlags.closeOrderScreens) {
			finish();
		}
		// Either flag triggers one reload; both are cleared first so the next resume does not
		// reload again.
		if (AppStateManager.getInstance().isSeatReloadNeeded() || FeatureFlags.backToSeats) {
			FeatureFlags.backToSeats = false;
			AppStateManager.getInstance().setSeatReloadNeeded(false);
			showLoading();
			loadSeatData();
		}
	}
}
