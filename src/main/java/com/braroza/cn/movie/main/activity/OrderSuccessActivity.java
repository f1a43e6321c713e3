/*
 * Shows the confirmation screen for a completed ticket order, fetching the order by the code
 * passed in the launching intent. onCreate wires the views, then posts the order number; the
 * response goes to OrderDetailResponseHandler, and bindOrderViews fills the screen from
 * orderDetail, seatInfos and orderItems. Every exit path (back key, home, confirm) goes through
 * markExitAndFinish, which sets a shared static flag and finishes. finish then schedules a local
 * notification one hour before the show if the reminder box is checked, and returns result code
 * 55.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.FeatureFlags;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.bean.GoodsSale;
import com.braroza.cn.movie.common.bean.OrderDetail;
import com.braroza.cn.movie.common.bean.PushInfo;
import com.braroza.cn.movie.common.bean.SeatSale;
import com.braroza.cn.movie.common.localpush.LocalPushBroadcastReceiver;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class OrderSuccessActivity extends BaseActivity {
	private String orderCode = "";
	OrderDetail orderDetail;
	private TextView mobileText;
	ArrayList<GoodsSale> orderItems;
	ArrayList<SeatSale> seatInfos;
	ImageView posterImage;
	private LinearLayout itemContainer;
	private TextView typeText;
	private TextView titleText;
	private TextView lengthText;
	private CheckBox reminderCheck;
	/**
	 * Stays null until onCreate allocates six slots, which must happen before initViews fills
	 * them; it is allocated only when the launching intent is non-null.
	 */
	private TextView[] seatTexts = null;
	private TextView theaterText;
	private LayoutInflater inflater;
	private TextView timeText;
	private ImageLoader imageLoader = null;

	private AsyncHttpClient httpClient;

	/**
	 * Shows progress and posts ORDER_NO. The reply is handled by OrderDetailResponseHandler, which
	 * is given this activity.
	 */
	private void loadOrderDetail() {
		showProgress();
		Map<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("ORDER_NO", orderCode);

		CommonUtils.postRequest(httpClient, this, "https://app.cinema.example/app/mycinema/orderdetail.fo", reqData,
				new OrderDetailResponseHandler(this));
	}

	final void showLoadError() {
		hideProgress();
		DialogHelper.showMessage(this, R.string.txt_load_failed);
	}

	/**
	 * Expects orderDetail to be set. The mobile number must be at least 11 characters or substring
	 * throws; for example "12345678901" is shown as "123-4567-8901".
	 */
	final void bindOrderViews() {
		if (CommonUtils.isNotEmpty(orderDetail.getMOV_IMG())) {
			imageLoader.displayImage(ApiUrls.getImageUrl(orderDetail.getMOV_IMG()), posterImage,
					new PosterLoadingListener(this));
		} else {
			posterImage.setImageResource(R.drawable.default_mov_image);
		}
		String mobile = orderDetail.getMOBILE_NO();
		StringBuilder mb = new StringBuilder();
		mb.append(mobile.substring(0, 3)).append("-").append(mobile.substring(3, 7)).append("-")
				.append(mobile.substring(7, 11));
		mobileText.setText(getResources().getString(R.string.order_success_msg, mb.toString()));

		titleText.setText(orderDetail.getMOV_NM());
		typeText.setText(orderDetail.getMOV_TYP());

		// Optional SYN_DAY prefix, then SCN_DY taken as yyyyMMdd (chars 4-6 month, rest day) and
		// SCN_FR_TM as HHmm, so a day ending "0315" with start "1930" gives "03-15 19:30".
		StringBuilder b = new StringBuilder();
		b.append(CommonUtils.isNotEmpty(orderDetail.getSYN_DAY()) ? orderDetail.getSYN_DAY() : "");
		b.append(orderDetail.getSCN_DY().substring(4, 6)).append("-").append(orderDetail.getSCN_DY().substring(6))
				.append(" ").append(orderDetail.getSCN_FR_TM().substring(0, 2)).append(":")
				.append(orderDetail.getSCN_FR_TM().substring(2));

		timeText.setText(b.toString());
		lengthText.setText("/ " + orderDetail.getMOV_CPT_LAG());
		theaterText.setText(orderDetail.getTHAT_NM() + orderDetail.getSCREEN_NM());

		// Fills at most six seat views to match the six slots; further seats are not shown.
		if (seatInfos != null) {
			int size = seatInfos.size();
			int max = Math.min(size, 6);

			for (int i = 0; i < max; i++) {
				SeatSale sale = seatInfos.get(i);
				String rowNm = sale.getROW_NM();
				String seatNo = sale.getSEAT_NO();
				// Single-digit numeric row or seat gets a leading zero ("5" becomes "05");
				// non-numeric values such as "A" and longer values are left as they are.
				rowNm = CommonUtils.isDigits(rowNm) && rowNm.length() < 2 ? ("0" + rowNm) : rowNm;
				seatNo = CommonUtils.isDigits(seatNo) && seatNo.length() < 2 ? ("0" + seatNo) : seatNo;
				seatTexts[i].setText(getResources().getString(R.string.seat_format, rowNm, seatNo));
				seatTexts[i].setVisibility(View.VISIBLE);
			}
		}

		// One inflated row per goods item, with the price hidden and the text as name + "X" +
		// quantity. Rows are appended to the container, not replaced.
		if (orderItems != null) {
			for (GoodsSale item : orderItems) {
				View view = inflater.inflate(R.layout.sub_order_item, null);
				TextView goodsText = (TextView) view.findViewById(R.id.order_item_goods);
				TextView goodsPriceText = (TextView) view.findViewById(R.id.order_item_goods_price);
				goodsPriceText.setVisibility(View.GONE);
				goodsText.setTextColor(Color.parseColor("#636363"));
				goodsPriceText.setTextColor(Color.parseColor("#636363"));
				goodsText.setText(item.getITEM_NM_CN() + "X" + item.getSALE_QTY());
				itemContainer.addView(view);
			}
		}

		// Show start is SCN_DY + SCN_FR_TM parsed as yyyyMMddHHmm. The reminder is offered only
		// when the start is more than one hour away: 90 minutes ahead leaves the box checked,
		// while 30 minutes ahead unchecks and disables it.
		Date date = CommonUtils.parseDate("yyyyMMddHHmm", (orderDetail.getSCN_DY() + orderDetail.getSCN_FR_TM()));
		long showTime = date.getTime();
		if (showTime > System.currentTimeMillis() && (showTime - System.currentTimeMillis() > 60 * 60 * 1000)) {// 一小时后
			reminderCheck.setChecked(true);
		} else {
			reminderCheck.setChecked(false);
			reminderCheck.setEnabled(false);
		}

		hideProgress();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatchKeyEvent = false;
		// Back key-down marks the exit and finishes first, then still passes the event to the
		// superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			markExitAndFinish();
			dispatchKeyEvent = super.dispatchKeyEvent(event);
		} else {
			dispatchKeyEvent = super.dispatchKeyEvent(event);
		}
		return dispatchKeyEvent;
	}

	@Override
	public void finish() {
		if (reminderCheck.isChecked()) {
			scheduleReminder();
		}
		setResult(55);
		super.finish();
	}

	public void homeClickListener(View view) {
		markExitAndFinish();
	}

	@Override
	protected void initViews() {
		super.initViews();

		mobileText = (TextView) this.findViewById(R.id.order_mobile_text);
		titleText = (TextView) this.findViewById(R.id.order_title_text);
		typeText = (TextView) this.findViewById(R.id.order_type_text);
		timeText = (TextView) this.findViewById(R.id.order_time_text);

		theaterText = (TextView) this.findViewById(R.id.order_theater_text);

		lengthText = (TextView) this.findViewById(R.id.order_length_text);

		itemContainer = (LinearLayout) this.findViewById(R.id.order_items_container);
		posterImage = (ImageView) this.findViewById(R.id.order_mov_image);
		reminderCheck = (CheckBox) this.findViewById(R.id.order_reminder_checkbox);
		seatTexts[0] = (TextView) this.findViewById(R.id.order_seat_1);
		seatTexts[1] = (TextView) this.findViewById(R.id.order_seat_2);
		seatTexts[2] = (TextView) this.findViewById(R.id.order_seat_3);
		seatTexts[3] = (TextView) this.findViewById(R.id.order_seat_4);
		seatTexts[4] = (TextView) this.findViewById(R.id.order_seat_5);
		seatTexts[5] = (TextView) this.findViewById(R.id.order_seat_6);
	}

	public void onConfirmClick(View view) {
		markExitAndFinish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_success);

		httpClient = new AsyncHttpClient();
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Intent intent = getIntent();
		if (intent != null) {
			orderCode = intent.getStringExtra("orderCode");
			// Sized to the six seat views looked up in initViews.
			seatTexts = new TextView[6];
		}
		initViews();
		loadOrderDetail();
	}

	/**
	 * Builds a notification with a Chinese title and a message that names the movie, sets popup
	 * flag "N", and hands it to LocalPushBroadcastReceiver to fire at the given epoch
	 * milliseconds.
	 */
	public void scheduleLocalPush(String movName, long time) {
		String message = "您购买的影片《" + movName + "》将于1个小时后开播，请留意手机时间以免错过精彩时刻，光影影城祝您观影愉快。";
		PushInfo pushInfo = new PushInfo();
		pushInfo.setMessage(message);
		pushInfo.setWhen(time);
		pushInfo.setPopupYn("N");
		pushInfo.setTitle("光影影城观影通知");
		LocalPushBroadcastReceiver.scheduleAlarm(this, pushInfo);
	}

	/**
	 * Copies the show's date fields into a GMT+8 Calendar with the hour reduced by one, so a 19:30
	 * start gives 18:30. Calendar is lenient by default, so hour 0 becomes 23 on the previous day.
	 */
	private void scheduleReminder() {
		Date showDate = CommonUtils.parseDate("yyyyMMddHHmm", orderDetail.getSCN_DY() + orderDetail.getSCN_FR_TM());

		// Reminder fires one hour before the show starts (Beijing time)
		final Calendar c2 = Calendar.getInstance();
		c2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c2.set(Calendar.YEAR, showDate.getYear() + 1900);
		c2.set(Calendar.MONTH, showDate.getMonth());
		c2.set(Calendar.DATE, showDate.getDate());

		c2.set(Calendar.HOUR_OF_DAY, showDate.getHours() - 1);
		c2.set(Calendar.MINUTE, showDate.getMinutes());
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);
		long time = c2.getTime().getTime();
		// Schedules only when the computed time is still in the future; otherwise it only logs.
		if (time > System.currentTimeMillis()) {
			Logger.logForContext(this, "通知弹出时间 ： " + new Date(time).toString());
			scheduleLocalPush(orderDetail.getMOV_NM(), c2.getTime().getTime());
			Logger.logForContext(this, showDate.toString());
			Logger.logForContext(this, "订单号：" + orderCode + " ----> 开启服务");
		} else {
			Logger.logForContext(this, "一小时以内，不提示用户");
		}

	}

	/**
	 * Sets the static FeatureFlags.closeOrderScreens before finishing, so the flag is already true
	 * by the time finish runs.
	 */
	private void markExitAndFinish() {
		FeatureFlags.closeOrderScreens = true;
		finish();
	}
}
