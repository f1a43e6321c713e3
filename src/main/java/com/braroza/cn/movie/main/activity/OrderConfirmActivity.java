/*
 * Runs the order confirmation screen. onCreate requests the order detail. loadMemberAccount then
 * fills the view and starts the payment countdown, and for members it goes on to load the
 * account's cards, then coupons and vouchers. Any change to the coupons, vouchers, gift card or
 * member card is sent with the whole selection to queryDiscount, whose result sets the amount
 * still owed and whether the payment choices are shown. submitPay pays directly when nothing is
 * owed, or otherwise through UnionPay, Alipay web or the Alipay SDK. Payment results are confirmed
 * by fetching the order status, with pollCount reset first.
 */
package com.braroza.cn.movie.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.alipay.AlipayOrder;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.CouponDetail;
import com.braroza.cn.movie.common.bean.CouponDiscount;
import com.braroza.cn.movie.common.bean.DiscountSummary;
import com.braroza.cn.movie.common.bean.GiftCertificate;
import com.braroza.cn.movie.common.bean.GoodsSale;
import com.braroza.cn.movie.common.bean.MemberCard;
import com.braroza.cn.movie.common.bean.OrderDetail;
import com.braroza.cn.movie.common.bean.SeatSale;
import com.braroza.cn.movie.common.view.AboveScrollView;
import com.braroza.cn.movie.common.view.LoadingDialog;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单确认与支付：倒计时、优惠券、抵用券、礼品卡、会员卡、折扣查询，支付宝、银联或会员账户支付。
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {
	static String TAG = OrderConfirmActivity.class.getSimpleName();

	// 订单
	String orderCode;
	/**
	 * Must be set before loadMemberAccount or updatePayAmounts runs, because both read it without
	 * a null check.
	 */
	OrderDetail orderInfo;
	List<GoodsSale> orderItems;
	List<SeatSale> seats;
	CgvUserInfo userInfo;

	// 优惠券、抵用券、礼品卡、会员卡
	List<CouponDiscount> coupons = new ArrayList<CouponDiscount>();
	/**
	 * Sent as the COUPONS_LIST JSON text by selectionParams.
	 */
	List<CouponDiscount> selectedCoupons = new ArrayList<CouponDiscount>();
	List<CouponDetail> vouchers = new ArrayList<CouponDetail>();
	List<CouponDetail> selectedVouchers = new ArrayList<CouponDetail>();
	List<GiftCertificate> giftCards = new ArrayList<GiftCertificate>();
	GiftCertificate selectedGiftCard;
	/**
	 * On a gift-card cancel this keeps the card that was selected while the new discount query
	 * runs; selectedGiftCard is already null by then.
	 */
	GiftCertificate pendingGiftCard;
	List<MemberCard> memberCards = new ArrayList<MemberCard>();
	MemberCard selectedMemberCard;
	/**
	 * Same role as pendingGiftCard, for the member card.
	 */
	MemberCard pendingMemberCard;
	// 会员卡号 -> 会员卡密码
	Map<String, Object> extraParams = new HashMap<String, Object>();
	/**
	 * Null until a discount query succeeds. Until then the full order total counts as owed.
	 */
	DiscountSummary discountInfo;
	// 折扣查询结果，按选择缓存，最多5条
	Map<String, DiscountSummary> discountCache = new LinkedHashMap<String, DiscountSummary>();

	// 支付
	String sellerId;
	Handler handler;
	/**
	 * Reset to 0 before each round of order-status fetches that follows a payment.
	 */
	int pollCount;
	AsyncHttpClient httpClient;

	// 界面
	TextView titleText;
	TextView mobileText;
	Dialog popupDialog;
	AboveScrollView scrollView;
	LayoutInflater layoutInflater;
	View memberCardLayout;
	View giftCardLayout;
	/**
	 * Stays 0 until the window first gains focus and onWindowFocusChanged measures it.
	 */
	int statusBarOffset;
	MemberCardListAdapter memberCardAdapter;
	GiftCertListAdapter giftCardAdapter;
	private CouponListAdapter couponAdapter;
	private CouponListAdapter2 voucherAdapter;
	private View titleLayout;
	private ImageView posterImage;
	private TextView movieText;
	private TextView timeText;
	private TextView theaterText;
	/**
	 * Six fixed slots, so an order with more seats shows only the first six.
	 */
	private TextView[] seatTexts = new TextView[6];
	private LinearLayout itemContainer;
	private TextView totalPriceText;
	private TextView discountText;
	private TextView needPayText;
	private TextView topNeedPayText;
	private View memberCardCancelButton;
	private View giftCardCancelButton;
	private View payTypeLayout;
	private RadioGroup payTypeGroup;
	private PaymentCountdownTimer countdownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_confirm_layout);
		orderCode = getIntent().getStringExtra("orderCode");
		userInfo = AppStateManager.getInstance().getUserInfo();
		httpClient = new AsyncHttpClient();
		handler = new PayResultHandler(this);
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Views are bound before the order request is sent, because its response fills them;
		// httpClient is likewise created before either call.
		initViews();
		loadOrderDetail();
	}

	@Override
	protected void initViews() {
		titleLayout = findViewById(R.id.title_layout);
		titleText = (TextView) findViewById(R.id.tv_countdown);
		scrollView = (AboveScrollView) findViewById(R.id.scroll_view);
		posterImage = (ImageView) findViewById(R.id.iv_movie);
		movieText = (TextView) findViewById(R.id.tv_movie_name);
		timeText = (TextView) findViewById(R.id.tv_time);
		theaterText = (TextView) findViewById(R.id.tv_hall);
		seatTexts[0] = (TextView) findViewById(R.id.seat_1);
		seatTexts[1] = (TextView) findViewById(R.id.seat_2);
		seatTexts[2] = (TextView) findViewById(R.id.seat_3);
		seatTexts[3] = (TextView) findViewById(R.id.seat_4);
		seatTexts[4] = (TextView) findViewById(R.id.seat_5);
		seatTexts[5] = (TextView) findViewById(R.id.seat_6);
		itemContainer = (LinearLayout) findViewById(R.id.sales_name_layout);
		totalPriceText = (TextView) findViewById(R.id.tv_total_order_price);
		discountText = (TextView) findViewById(R.id.tv_web_total_dsc_price);
		needPayText = (TextView) findViewById(R.id.tv_need_total_pay);
		topNeedPayText = (TextView) findViewById(R.id.top_need_total_pay);
		mobileText = (TextView) findViewById(R.id.tv_telphone);
		memberCardLayout = findViewById(R.id.huiyuanka_layout);
		giftCardLayout = findViewById(R.id.suspend_layout);
		memberCardCancelButton = findViewById(R.id.btn_cancle_membercard);
		giftCardCancelButton = findViewById(R.id.btn_cancle_mindcard);
		payTypeLayout = findViewById(R.id.layout_payment);
		payTypeGroup = (RadioGroup) findViewById(R.id.pay_type_group);

		couponAdapter = new CouponListAdapter(this);
		ListView couponList = (ListView) findViewById(R.id.coupons_lv);
		couponList.setAdapter(couponAdapter);
		couponList.setOnTouchListener(new CouponListTouchInterceptListener(this));
		voucherAdapter = new CouponListAdapter2(this);
		ListView voucherList = (ListView) findViewById(R.id.vouchers_lv);
		voucherList.setAdapter(voucherAdapter);
		voucherList.setOnTouchListener(new VoucherListTouchInterceptListener(this));
		giftCardAdapter = new GiftCertListAdapter(this);
		((ListView) findViewById(R.id.gift_cards_lv)).setAdapter(giftCardAdapter);
		memberCardAdapter = new MemberCardListAdapter(this);
		((ListView) findViewById(R.id.member_cards_lv)).setAdapter(memberCardAdapter);

		scrollView.setOnScrollListener(new ScrollVisibilityListener(this));
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_youhuiquan_add).setOnClickListener(this);
		findViewById(R.id.btn_daijinquan_add).setOnClickListener(this);
		findViewById(R.id.btn_lipinka_add).setOnClickListener(this);
		findViewById(R.id.tickets_phone_info).setOnClickListener(this);
		memberCardCancelButton.setOnClickListener(this);
		giftCardCancelButton.setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 标题栏下沿：会员卡栏滚到这里时显示悬浮的应付金额
		int[] location = new int[2];
		titleLayout.getLocationInWindow(location);
		// For example, a title bar whose top is at window y 50 and whose height is 96 gives 146.
		statusBarOffset = location[1] + titleLayout.getHeight();
	}

	@Override
	protected void onDestroy() {
		// Stops the payment countdown so it does not keep ticking for a destroyed activity.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 离开订单前确认：返回选座，或关闭订单回到首页
	 */
	@Override
	public void backClickListener(View v) {
		// The view argument is unused, which lets onKeyDown pass null.
		DialogHelper.showResDialog(this, R.string.title_warning, R.string.close_order, R.string.no,
				new ExitOrderClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			// Shows the same warning text as leaving the page, but with its own listener for the
			// answer.
			DialogHelper.showResDialog(this, R.string.title_warning, R.string.close_order, R.string.no,
					new CloseOrderClickListener(this));
			break;
		case R.id.btn_daijinquan_add:
		case R.id.btn_lipinka_add:
			// 抵用券、礼品卡只对会员开放
			if (userInfo == null || !"1".equals(userInfo.getM_TYPE())) {
				// A missing user counts as a non-member and also gets the prompt.
				DialogHelper.showMessage(this, R.string.alert_become_member);
			} else {
				showPopup(v.getId());
			}
			break;
		case R.id.btn_youhuiquan_add:
		case R.id.tickets_phone_info:
			showPopup(v.getId());
			break;
		case R.id.btn_cancle_membercard:
			// 取消所选的会员卡，再查询折扣
			pendingMemberCard = selectedMemberCard;
			selectedMemberCard = null;
			// selectedMemberCard has to be cleared before the query, because selectionParams reads
			// it to build the request.
			queryDiscount(new OrderRefreshCallback(this));
			break;
		case R.id.btn_cancle_mindcard:
			pendingGiftCard = selectedGiftCard;
			selectedGiftCard = null;
			// Cleared first for the same reason; this cancel passes a different callback from the
			// member-card cancel.
			queryDiscount(new PriceRefreshCallback(this));
			break;
		case R.id.btn_confirm:
			submitPay();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the activity is not finished unless the
			// dialog's answer finishes it.
			backClickListener(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			// 支付成功界面返回
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == 10005) {
			// 支付宝网页支付
			if (resultCode == RESULT_OK) {
				showLoading();
				pollCount = 0;
				fetchOrderStatus();
			}
		} else if (data != null && "success".equalsIgnoreCase(data.getStringExtra("pay_result"))) {
			// 银联支付控件
			showLoading();
			pollCount = 0;
			fetchOrderStatus();
		}
	}

	/**
	 * 购票人：会员、第三方会员或手机用户
	 */
	private void putBuyer(Map<String, Object> params) {
		// Without a user no buyer fields are added, so only ORDER_NO is sent.
		if (userInfo == null) {
			return;
		}
		// An M_TYPE of "1" maps to BUY_TYPE 0 with the member number, and "2" maps to BUY_TYPE 2
		// with the third-party number. Any other value, null included, maps to BUY_TYPE 1 with the
		// mobile number.
		if ("1".equals(userInfo.getM_TYPE())) {
			params.put("BUY_TYPE", "0");
			params.put("MBR_NO", userInfo.getMBR_NO());
		} else if ("2".equals(userInfo.getM_TYPE())) {
			params.put("BUY_TYPE", "2");
			params.put("NON_MBR_NO", userInfo.getTHIRD_PARTY_MBR_NO());
		} else {
			params.put("BUY_TYPE", "1");
			params.put("MOBILE_NO", userInfo.getMOBILE_NO());
		}
	}

	private Map<String, Object> orderParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ORDER_NO", orderCode);
		putBuyer(params);
		return params;
	}

	/**
	 * 订单参数加上当前选择的优惠券、抵用券、礼品卡和会员卡
	 */
	private Map<String, Object> selectionParams() {
		Map<String, Object> params = orderParams();
		// Both lists travel as JSON text in form fields. Two coupons give
		// [{"DSC_AUTH_NO":...},{"DSC_AUTH_NO":...}], and an empty selection sends "[]".
		JSONArray couponArray = new JSONArray();
		JSONArray voucherArray = new JSONArray();
		try {
			for (CouponDiscount coupon : selectedCoupons) {
				couponArray.put(new JSONObject().put("DSC_AUTH_NO", coupon.getCPN_NO()));
			}
			for (CouponDetail voucher : selectedVouchers) {
				voucherArray.put(new JSONObject().put("GFTCERT_NO", voucher.getCPN_NO()).put("I_AUTH_NO", voucher.getCPN_PWD()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("COUPONS_LIST", couponArray.toString());
		params.put("VOUCHERS_LIST", voucherArray.toString());
		if (selectedGiftCard != null) {
			params.put("GFTCERT_NO", selectedGiftCard.getGFTCERT_NO());
			params.put("GFTCERT_AUTH_NO", selectedGiftCard.getGFTCERT_AUTH_NO());
		}
		if (selectedMemberCard != null) {
			params.put("MBR_CRD_NO", selectedMemberCard.getMBR_CRD_NO());
			// The password is looked up by card number in extraParams; a card without a stored
			// entry sends null.
			params.put("MEMBER_CARD_PWD", extraParams.get(selectedMemberCard.getMBR_CRD_NO()));
		}
		if (mobileText != null) {
			// This replaces any MOBILE_NO that putBuyer set, so the number shown on screen is the
			// one sent.
			params.put("MOBILE_NO", mobileText.getText().toString());
		}
		return params;
	}

	final void loadOrderDetail() {
		showLoading();
		CommonUtils.postRequest(httpClient, this, "https://api.cinema.example/app/mycgv/orderdetail.fo", orderParams(),
				new OrderDetailHandler(this));
	}

	/**
	 * 显示订单、开始支付倒计时；会员再查询卡和券
	 */
	void loadMemberAccount() {
		// The order is bound first, so the order details show before any account request.
		bindOrderViews();
		// Non-members skip the account request; for them populateOrderView only ends the loading.
		if (userInfo == null || !"1".equals(userInfo.getM_TYPE())) {
			populateOrderView();
			return;
		}
		CommonUtils.postRequest(httpClient, this, "https://app.cinema.example/app/pay/getMbrAccountInfo.fo", orderParams(),
				new MemberAccountInfoResponseHandler(this));
	}

	void populateLists() {
		memberCardAdapter.notifyDataSetChanged();
		// The member card section stays hidden while the list is null or empty.
		memberCardLayout.setVisibility(memberCards != null && memberCards.size() > 0 ? View.VISIBLE : View.GONE);
	}

	void loadValidCoupons() {
		CommonUtils.postRequest(httpClient, this, "https://api.cinema.example/app/pay/valiblecoupons.fo", orderParams(),
				new CouponListHandler(this));
	}

	private void bindOrderViews() {
		if (CommonUtils.isNotEmpty(orderInfo.getMOV_IMG())) {
			ImageLoader.getInstance().displayImage(ApiUrls.getImageUrl(orderInfo.getMOV_IMG()), posterImage);
		} else {
			posterImage.setImageResource(R.drawable.default_mov_image);
		}
		movieText.setText(orderInfo.getMOV_NM());
		StringBuilder b = new StringBuilder();
		// An optional SYN_DAY prefix comes first, then the date turned from yyyyMMdd into MM-dd
		// and the start time from HHmm into HH:mm.
		b.append(CommonUtils.isNotEmpty(orderInfo.getSYN_DAY()) ? orderInfo.getSYN_DAY() : "");
		b.append(CommonUtils.convertDateFormat("yyyyMMdd", "MM-dd", orderInfo.getSCN_DY())).append(" ")
				.append(CommonUtils.convertDateFormat("HHmm", "HH:mm", orderInfo.getSCN_FR_TM()));
		timeText.setText(b.toString());
		// The theater and screen names are joined with no separator.
		theaterText.setText(orderInfo.getTHAT_NM() + orderInfo.getSCREEN_NM());
		mobileText.setText(orderInfo.getMOBILE_NO());
		totalPriceText.setText(orderInfo.getTOT_SELL_AMT());

		if (seats != null) {
			// Slots beyond the number of seats keep whatever visibility the layout gives them.
			int max = Math.min(seats.size(), 6);
			for (int i = 0; i < max; i++) {
				SeatSale sale = seats.get(i);
				seatTexts[i].setText(getResources().getString(R.string.seat_format, sale.getROW_NM(), sale.getSEAT_NO()));
				seatTexts[i].setVisibility(View.VISIBLE);
			}
		}
		// Emptied first so that binding the order again does not duplicate the item rows.
		itemContainer.removeAllViews();
		if (orderItems != null) {
			for (GoodsSale item : orderItems) {
				View view = layoutInflater.inflate(R.layout.sub_order_item, null);
				((TextView) view.findViewById(R.id.order_item_goods)).setText(item.getITEM_NM_CN() + "X" + item.getSALE_QTY());
				((TextView) view.findViewById(R.id.order_item_goods_price)).setText(item.getSALE_AMT());
				itemContainer.addView(view);
			}
		}
		updatePayAmounts();

		// 剩余支付时间（秒）
		long countdown = 0;
		try {
			countdown = Long.parseLong(orderInfo.getCOUNTDOWN());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// A missing or non-numeric value leaves 0, so the timer starts with no time left.
		if (countdownTimer != null) {
			// Only one countdown runs, even when the order is bound more than once.
			countdownTimer.cancel();
		}
		// Converts seconds to milliseconds and ticks once a second; 900 seconds become 900000 ms.
		countdownTimer = new PaymentCountdownTimer(this, countdown * 1000, 1000);
		countdownTimer.start();
	}

	/**
	 * 卡和券到齐：查询会员的抵用券，结束加载
	 */
	void populateOrderView() {
		// Only members request vouchers. The loading ends right away, without waiting for the
		// voucher reply.
		if (userInfo != null && "1".equals(userInfo.getM_TYPE())) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("MBR_NO", userInfo.getMBR_NO());
			CommonUtils.postRequest(httpClient, this, "https://api.cinema.example/app/voucher/vouchers.fo", params,
					new VoucherListHandler(this));
		}
		dismissAccountLoading();
	}

	void dismissAccountLoading() {
		hideLoading();
	}

	void dismissMemberCardLoading() {
		hideProgress();
	}

	void refreshCouponList() {
		// The no-argument form always continues the order-load chain.
		refreshCouponList(true);
	}

	/**
	 * reload: the list came from the server while the order loads, so the order view follows.
	 */
	void refreshCouponList(boolean reload) {
		couponAdapter.notifyDataSetChanged();
		if (reload) {
			populateOrderView();
		}
	}

	/**
	 * Without reload a voucher was just bound, and its loading ends here.
	 */
	void refreshVoucherList(boolean reload) {
		voucherAdapter.notifyDataSetChanged();
		if (!reload) {
			dismissLoading();
		}
	}

	void refreshGiftCardList() {
		giftCardAdapter.notifyDataSetChanged();
	}

	/**
	 * 查询当前选择的折扣；同样的选择用缓存的结果
	 */
	void queryDiscount(ResultCallback callback) {
		Map<String, Object> params = selectionParams();
		// Two requests built from the same selection give the same map string, so a repeated
		// selection hits the cache. A hit calls back at once with true and shows no progress.
		String cacheKey = params.toString();
		DiscountSummary cached = discountCache.get(cacheKey);
		if (cached != null) {
			discountInfo = cached;
			callback.onResult(true);
			return;
		}
		showProgress();
		CommonUtils.postRequest(httpClient, this, "https://api.cinema.example/app/pay/getDscResult.fo", params,
				new DiscountQueryHandler(this, cacheKey, callback));
	}

	/**
	 * 还需第三方支付的金额大于0
	 */
	boolean isPaymentRequired() {
		if (discountInfo != null) {
			// A THIRD_AMT of 0 means the selection covers the whole order.
			return discountInfo.getTHIRD_AMT() > 0;
		}
		// Before any discount query the order total decides; an unparseable total counts as 0 and
		// so leads to direct pay.
		return orderInfo != null && parseAmount(orderInfo.getTOT_SELL_AMT()) > 0;
	}

	private static float parseAmount(String amount) {
		try {
			// Null or non-numeric text throws and falls through to 0; "35.5" gives 35.5.
			return Float.parseFloat(amount);
		} catch (Exception e) {
			return 0;
		}
	}

	void updatePayAmounts() {
		float total = parseAmount(orderInfo.getTOT_SELL_AMT());
		// With a total of 70 and a THIRD_AMT of 35, the discount shows 35, the amount owed shows
		// 35, and the payment choices appear.
		float needPay = discountInfo != null ? discountInfo.getTHIRD_AMT() : total;
		discountText.setText(CommonUtils.floatToString(total - needPay));
		needPayText.setText(CommonUtils.floatToString(needPay));
		topNeedPayText.setText(CommonUtils.floatToString(needPay));
		// When nothing is owed the payment choices are hidden, matching submitPay's direct-pay
		// branch.
		payTypeLayout.setVisibility(needPay > 0 ? View.VISIBLE : View.GONE);
	}

	void updateMemberCardCancel() {
		memberCardCancelButton.setVisibility(selectedMemberCard != null ? View.VISIBLE : View.GONE);
	}

	void updateGiftCardCancel() {
		giftCardCancelButton.setVisibility(selectedGiftCard != null ? View.VISIBLE : View.GONE);
	}

	void validateMemberCard(MemberCard card, String password) {
		showProgress();
		Map<String, Object> params = orderParams();
		params.put("MBR_CRD_NO", card.getMBR_CRD_NO());
		// The card and password are checked together with the order fields, and the handler
		// receives both.
		params.put("MEMBER_CARD_PWD", password);
		CommonUtils.postRequest(httpClient, this, "https://app.cinema.example/app/pay/validMemberCard.fo", params,
				new MemberCardBindResponseHandler(this, card, password));
	}

	/**
	 * 支付宝SDK支付
	 */
	void pay(String title, String desc, String price) {
		// The local string hides the orderInfo field. The SDK call then runs on a new thread, off
		// the main thread.
		String orderInfo = AlipayOrder.build(sellerId, orderCode, title, desc, price, null);
		new Thread(new PayRunnable(this, orderInfo)).start();
	}

	void fetchOrderStatus() {
		CommonUtils.postRequest(httpClient, this, "https://app.cinema.example/app/mycgv/order.fo", orderParams(),
				new OrderStatusResponseHandler(this));
	}

	/**
	 * 支付超时，取消订单
	 */
	void cancelOrder() {
		showLoading();
		CommonUtils.postRequest(httpClient, this, "https://app.cinema.example/app/order/cancelorders.fo", orderParams(),
				new CancelOrderResponseHandler(this));
	}

	/**
	 * 无需第三方支付时用会员账户直接支付，否则按选择的方式支付
	 */
	final void submitPay() {
		Map<String, Object> params = selectionParams();
		// Orders with nothing left to pay skip the payment choices and use a LoadingDialog of
		// their own, which goes to the response handler.
		if (!isPaymentRequired()) {
			LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			CommonUtils.postRequest(httpClient, this, "https://app.cinema.example/app/pay/directpay.fo", params,
					new DirectPayResponseHandler(this, loadingDialog));
			return;
		}
		showLoading();
		// UnionPay and Alipay web are checked by id. Any other checked button, or none (-1), falls
		// through to the Alipay SDK request.
		int checked = payTypeGroup.getCheckedRadioButtonId();
		if (checked == R.id.rb_yl) {
			CommonUtils.postRequest(httpClient, this, "https://api.cinema.example/app/pay/unionpayappparams.fo", params,
					new UnionPayParamsHandler(this));
		} else if (checked == R.id.rb_zfb_web) {
			CommonUtils.postRequest(httpClient, this, "https://api.cinema.example/app/pay/alipayrequest.fo", params,
					new AlipayRequestHandler(this));
		} else {
			CommonUtils.postRequest(httpClient, this, "https://api.cinema.example/app/pay/alipayappparams.fo", params,
					new AlipayParamsHandler(this));
		}
	}

	/**
	 * 输入弹层：优惠券号码、抵用券和礼品卡的卡号与验证码、取票手机号
	 */
	final void showPopup(int viewId) {
		// Each call builds a new dialog and replaces the field, so popupDialog always refers to
		// the latest popup.
		popupDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		View view = layoutInflater.inflate(R.layout.edit_lipinka_dialog_layout, null);
		EditText numberEdit = (EditText) view.findViewById(R.id.et_kahao);
		EditText codeEdit = (EditText) view.findViewById(R.id.et_pw);
		View okButton = view.findViewById(R.id.btn_ok);
		View cancelButton = view.findViewById(R.id.btn_cancle);
		// The code field is hidden by default; only the voucher and gift-card popups show it.
		codeEdit.setVisibility(View.GONE);
		if (viewId == R.id.btn_youhuiquan_add) {
			okButton.setOnClickListener(new CouponValidateClickListener(this, numberEdit));
			cancelButton.setOnClickListener(new DialogCancelClickListener(this));
		} else if (viewId == R.id.btn_daijinquan_add) {
			codeEdit.setVisibility(View.VISIBLE);
			okButton.setOnClickListener(new VoucherBindClickListener(this, numberEdit, codeEdit));
			cancelButton.setOnClickListener(new DialogDismissClickListener(this));
		} else if (viewId == R.id.btn_lipinka_add) {
			codeEdit.setVisibility(View.VISIBLE);
			okButton.setOnClickListener(new GiftCardCheckClickListener(this, numberEdit, codeEdit));
			cancelButton.setOnClickListener(new DismissDialogClickListener(this));
		} else {
			// The pick-up phone popup uses a phone keypad and starts with the number shown on
			// screen.
			numberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			numberEdit.setText(mobileText.getText());
			okButton.setOnClickListener(new PhoneConfirmClickListener(this, numberEdit));
			cancelButton.setOnClickListener(new DialogCancelClickListener(this));
		}
		popupDialog.setContentView(view);
		popupDialog.show();
	}
}
