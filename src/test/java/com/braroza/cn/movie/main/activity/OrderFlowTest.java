/*
 * Takes a ticket order through its screens under Robolectric: the snack screen built from a
 * seat-screen intent, the order screen it starts, discounts, each payment route (member balance,
 * the Alipay app SDK, the UnionPay plugin, the Alipay web form) and the result screen. The helpers
 * post, seatStatus and orderStatus query the backend over HttpURLConnection, so assertions check
 * server state as well as what the screens show. Every test locks a different seat of the same
 * show SHOW, so seat states never overlap between tests. signIn resets the app, dialogs, the
 * closing flag and the fake payment answers, and puts the member, cinema and push token into
 * AppStateManager. signOut releases that state again.
 */
package com.braroza.cn.movie.main.activity;

import static com.braroza.cn.movie.AndroidHost.idle;
import static com.braroza.cn.movie.AndroidHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.braroza.cn.movie.AndroidHost;
import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.FeatureFlags;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.common.bean.Seat;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.uppay.PayActivity;

/**
 * The order jobs from the seat screen's confirm: snacks, the order being paid with its discounts,
 * each way of paying, the result; member 100001 of stubs/backend-data.json, a show of tomorrow.
 * The snack screen is built from the intent the seat screen's confirm (onPayClick) puts, which ReservationSeatActivityTest follows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

	/**
	 * The "101101" prefix is followed by tomorrow's date as eight BASIC_ISO_DATE digits and a
	 * fixed suffix. It is computed once at class load, so a run that crosses midnight keeps the
	 * first day's code.
	 */
	static final String SHOW = "101101" + LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "1000";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		AndroidHost.freshApp();
		// Dialogs left open from an earlier test are dismissed, so dialog() and message() see only
		// this test's dialogs.
		DialogHelper.dismissDialogs();
		// The result screen's home action sets this static flag, and directPay asserts that it
		// becomes true, so it starts every test as false.
		FeatureFlags.closeOrderScreens = false;
		// The fake Alipay SDK and UnionPay plugin answer unpaid until setPaid(true). This reset
		// keeps one test's paid answer from leaking into the next.
		PayTask.setPaid(false);
		PayActivity.setPaid(false);
		// The payment notify URL is provided as a system property before any screen builds a
		// payment.
		System.setProperty("pay.notify.url", "https://app.cinema.example/app/pay/notify.fo");
		AppStateManager state = AppStateManager.getInstance();
		state.setUserInfo(new Gson().fromJson("{\"MBR_NO\":\"100001\",\"M_TYPE\":\"1\",\"MOBILE_NO\":\"13800138000\"}", CgvUserInfo.class));
		state.setCinema(new Gson().fromJson("{\"THAT_CD\":\"1011\",\"SARFT_THAT_CD\":\"31182201\"}", Cinema.class));
		state.setSelectedCity(SHOW);
		state.setPushToken("01");
	}

	/** Later tests start as a guest, with no payment set paid. */
	@After
	public void signOut() {
		// Dropping the singleton means the next test's getInstance starts signed out.
		AppStateManager.releaseInstance();
		PayTask.setPaid(false);
		PayActivity.setPaid(false);
	}

	/** The snack screen as ReservationSeatActivity.onPayClick opens it, with one seat (row, column of the grid). */
	private SelectSalesActivity snacks(int row, int col) {
		// The seat code is "101101" followed by the row and the column as two digits each: row 3,
		// column 1 gives "1011010301", and SEAT_LOC_NO gets "0301".
		String code = String.format("101101%02d%02d", row, col);
		ArrayList<Seat> seats = new Gson().fromJson("[{\"IBKT_STM_SEAT_CD\":\"" + code + "\",\"SEAT_LOC_NO\":\""
				+ String.format("%02d%02d", row, col) + "\"}]", new TypeToken<ArrayList<Seat>>() {
				}.getType());
		// These are the same extras the seat screen's confirm puts: standard price 80, sale price
		// 45, grade "01", a snack limit of 10 and 0 already bought today.
		Intent intent = new Intent(app, SelectSalesActivity.class).putExtra("STD_AMT", "80").putExtra("SALE_AMT", "45")
				.putExtra("SEAT_GRD_CD", "01").putExtra("storeLimit", 10).putExtra("storeTodayBuy", 0)
				.putExtra("selectedSeatList", seats);
		SelectSalesActivity sales = Robolectric.buildActivity(SelectSalesActivity.class, intent).setup().get();
		// A non-null salesList marks the snack list as loaded from the server.
		idleUntil(() -> sales.salesList != null);
		return sales;
	}

	private Intent started(Class<?> cls) {
		// A one-element array carries the result out of the lambda. getNextStartedActivity removes
		// the intent it returns, so each started() call takes exactly one intent.
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Pays from the snack screen (with one popcorn when snack) and opens the order screen it starts, once its order is shown. */
	private OrderConfirmActivity confirm(SelectSalesActivity sales, boolean snack) {
		if (snack)
			((ViewGroup) sales.findViewById(R.id.salesListView)).getChildAt(0).findViewById(R.id.btn_add).performClick();
		sales.findViewById(R.id.payView).performClick();
		// The order screen is built from the intent the snack screen put in the queue.
		OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, started(OrderConfirmActivity.class)).setup().get();
		// Member cards are awaited too, because memberCard clicks row 0 of that list.
		idleUntil(() -> confirm.orderInfo != null && !confirm.memberCards.isEmpty());
		return confirm;
	}

	/** A backend reply, asked as the app asks it. */
	static JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://app.cinema.example/app/" + path).openConnection();
		// setDoOutput turns the request into a POST. The form is sent as given, so callers must
		// encode any values themselves.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// An error status makes getInputStream throw, which fails the test at this point.
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	static String seatStatus(int row, int col) throws Exception {
		// Searches the seat list of SHOW for the code built from row and column; returns null if
		// the seat is missing.
		JSONArray seats = post("schedule/scheduleSeat.fo", "SCN_SCH_SEQ=" + SHOW + "&SARFT_THAT_CD=31182201").getJSONArray("DATA");
		for (int i = 0; i < seats.length(); i++)
			if (seats.getJSONObject(i).getString("IBKT_STM_SEAT_CD").equals(String.format("101101%02d%02d", row, col)))
				return seats.getJSONObject(i).getString("STATUS");
		return null;
	}

	static String orderStatus(String orderCode) throws Exception {
		return post("mycgv/order.fo", "ORDER_NO=" + orderCode).getJSONObject("DATAS").getString("ORD_STATUS");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Dialog dialog() {
		// Waits for any showing dialog, which may be an earlier one that is still open.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void snacksCountAndPayOpenTheServersOrder() throws Exception {
		SelectSalesActivity sales = snacks(1, 1);
		ViewGroup list = sales.findViewById(R.id.salesListView);
		// The snack list has three rows. text(sales, R.id.nameView) finds the first nameView,
		// which is row 0's.
		assertEquals(3, list.getChildCount());
		View popcorn = list.getChildAt(0);
		assertEquals("爆米花（大）", text(sales, R.id.nameView));
		// Two adds and one minus leave a count of 1.
		popcorn.findViewById(R.id.btn_add).performClick();
		popcorn.findViewById(R.id.btn_add).performClick();
		popcorn.findViewById(R.id.btn_minus).performClick();
		assertEquals("1", ((TextView) popcorn.findViewById(R.id.countView)).getText().toString());

		// snack is false here because the popcorn was already added above.
		OrderConfirmActivity confirm = confirm(sales, false);
		// Saving the order locks its seat on the server.
		assertEquals("LOCKED", seatStatus(1, 1));
		// With SALE_AMT at 45 for the one seat, the single popcorn makes up the other 30 of 75.00.
		assertEquals("75.00", text(confirm, R.id.tv_total_order_price));
		assertEquals("Row 1 Seat 1", text(confirm, R.id.seat_1));
		assertEquals("爆米花（大）X1", text(confirm, R.id.order_item_goods));
		assertEquals("13800138000", text(confirm, R.id.tv_telphone));
		// The server's first coupon for this member is CP100.
		assertEquals("CP100", confirm.coupons.get(0).getCPN_NO());
	}

	@Test
	public void aGuestChoosesSignInAndTheOrderFollowsTheReturn() {
		CgvUserInfo member = AppStateManager.getInstance().getUserInfo();
		// With no member, the snack screen shows its sign-in prompt in place of the pay button.
		AppStateManager.getInstance().setUserInfo(null);
		SelectSalesActivity sales = snacks(1, 2);
		assertEquals(View.VISIBLE, sales.findViewById(R.id.loginPromptView).getVisibility());
		assertEquals(View.GONE, sales.findViewById(R.id.payView).getVisibility());
		// Each prompt button starts its own screen; the free-register button opens LoginActivity
		// with login_flag "free_login".
		sales.onRegisterClick(null);
		started(RegisterActivity.class);
		sales.onFreeRegisterClick(null);
		assertEquals("free_login", started(LoginActivity.class).getStringExtra("login_flag"));
		sales.onLoginClick(null);
		Intent login = started(LoginActivity.class);

		// The member is restored before the login result arrives. On RESULT_OK the screen swaps
		// the prompt for the pay button and starts the order screen by itself.
		AppStateManager.getInstance().setUserInfo(member);
		shadowOf(sales).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(View.GONE, sales.findViewById(R.id.loginPromptView).getVisibility());
		assertEquals(View.VISIBLE, sales.findViewById(R.id.payView).getVisibility());
		started(OrderConfirmActivity.class);
	}

	@Test
	public void backWithAnUnpaidOrderOffersToReorderWhichCancelsItAndFreesItsSeats() throws Exception {
		// Paying without snacks saves an order for seat (2, 1), which stays unpaid and locked.
		snacks(2, 1).findViewById(R.id.payView).performClick();
		started(OrderConfirmActivity.class);
		assertEquals("LOCKED", seatStatus(2, 1));

		SelectSalesActivity again = snacks(2, 2);
		// A new snack screen for the same member finds that unpaid order.
		idleUntil(() -> again.hasUnpaidOrder);
		// Back then offers "重新下单" as the left button. Choosing it cancels the old order, which
		// frees seat (2, 1), and finishes the screen.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog offer = dialog();
		assertEquals("重新下单", ((TextView) offer.findViewById(R.id.button_left)).getText().toString());
		offer.findViewById(R.id.button_left).performClick();
		idleUntil(again::isFinishing);
		assertEquals("AVAILABLE", seatStatus(2, 1));
	}

	@Test
	public void whenThePaymentTimeRunsOutTheOrderIsCancelledAndItsSeatsFreed() throws Exception {
		OrderConfirmActivity confirm = confirm(snacks(3, 1), false);
		// Moves the main looper clock on 16 minutes, past the payment countdown, which then reads
		// "0分0秒".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
		assertEquals("0分0秒", confirm.titleText.getText().toString());
		// The left button of the time-out dialog finishes the screen with result code 55. The
		// server then shows the order CANCELLED and its seat AVAILABLE.
		dialog().findViewById(R.id.button_left).performClick();
		idleUntil(confirm::isFinishing);
		assertEquals(55, shadowOf(confirm).getResultCode());
		assertEquals("CANCELLED", orderStatus(confirm.orderCode));
		assertEquals("AVAILABLE", seatStatus(3, 1));
	}

	private static View row(Activity a, int listId, int position) {
		ListView list = a.findViewById(listId);
		// getView with a null convertView builds a new row, so clicks go to the adapter's
		// listeners and not to a row on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** Types into the order screen's input popup (number and code) and confirms it. */
	private static void popup(OrderConfirmActivity confirm, int addButton, String number, String code) {
		confirm.findViewById(addButton).performClick();
		// The root view above et_kahao is the popup's content. It holds the number field, the
		// password field et_pw and btn_ok.
		View popup = confirm.popupDialog.findViewById(R.id.et_kahao).getRootView();
		((EditText) popup.findViewById(R.id.et_kahao)).setText(number);
		((EditText) popup.findViewById(R.id.et_pw)).setText(code);
		popup.findViewById(R.id.btn_ok).performClick();
	}

	/** Picks the member card and answers its password dialog; returns the message a wrong password shows. */
	private static String memberCard(OrderConfirmActivity confirm, String password) {
		// Row 0 of the member cards opens a password dialog: et_1 takes the password and
		// button_left submits it.
		row(confirm, R.id.member_cards_lv, 0).performClick();
		Dialog ask = dialog();
		((EditText) ask.findViewById(R.id.et_1)).setText(password);
		ask.findViewById(R.id.button_left).performClick();
		// Stops on either outcome: a selected card means success and message() returns null, while
		// a rejection shows a message dialog.
		idleUntil(() -> confirm.selectedMemberCard != null || message() != null);
		return message();
	}

	/** The message of the message dialog showing, if one is. */
	private static String message() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when there is no dialog, it is not showing, or it has no tv_msg.
		TextView msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_msg);
		return msg == null ? null : msg.getText().toString();
	}

	private static void priceIs(OrderConfirmActivity confirm, float left) {
		// THIRD_AMT is compared to left exactly as floats, which holds for the whole amounts used
		// here. The shown amount must then match floatToString of the same value.
		idleUntil(() -> confirm.discountInfo != null && confirm.discountInfo.getTHIRD_AMT() == left);
		assertEquals(CommonUtils.floatToString(left), text(confirm, R.id.tv_need_total_pay));
	}

	@Test
	public void eachDiscountChangesTheServersPriceAndWrongOnesShowTheirMessage() {
		// With one popcorn the order is 75.
		OrderConfirmActivity confirm = confirm(snacks(4, 1), true);
		assertEquals("75.00", text(confirm, R.id.tv_total_order_price));
		// Coupon CP100 brings the amount to be paid down to 65, so it is worth 10.
		row(confirm, R.id.coupons_lv, 0).findViewById(R.id.ticket_item_cb).performClick();
		priceIs(confirm, 65);

		// An unknown coupon number gives the "卡号或密码错误" toast.
		popup(confirm, R.id.btn_youhuiquan_add, "CP999", "");
		idleUntil(() -> "卡号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// Voucher V0001 with code 1111 is added to the vouchers list; checking it brings the price
		// to 45, another 20 off.
		popup(confirm, R.id.btn_daijinquan_add, "V0001", "1111");
		idleUntil(() -> confirm.vouchers.size() == 1);
		row(confirm, R.id.vouchers_lv, 0).findViewById(R.id.check_box).performClick();
		priceIs(confirm, 45);

		// Password 0000 is rejected; 1234 is accepted and the member card covers the remaining 45,
		// leaving 0. Cancelling the card restores 45.
		assertEquals("会员卡号或密码错误", memberCard(confirm, "0000"));
		dialog().findViewById(R.id.btn_close).performClick();
		assertNull(memberCard(confirm, "1234"));
		priceIs(confirm, 0);
		confirm.findViewById(R.id.btn_cancle_membercard).performClick();
		priceIs(confirm, 45);

		// Gift card G0001 with 0000 is rejected in a message dialog rather than a toast; with 9999
		// it covers the remaining 45.
		popup(confirm, R.id.btn_lipinka_add, "G0001", "0000");
		idleUntil(() -> message() != null);
		assertEquals("卡号或密码错误", message());
		dialog().findViewById(R.id.btn_close).performClick();
		popup(confirm, R.id.btn_lipinka_add, "G0001", "9999");
		priceIs(confirm, 0);
	}

	/** The result screen the order screen opens, once it shows the order. */
	private OrderSuccessActivity result(Intent shown) {
		OrderSuccessActivity done = Robolectric.buildActivity(OrderSuccessActivity.class, shown).setup().get();
		// A non-null orderDetail means the result screen has loaded the paid order.
		idleUntil(() -> done.orderDetail != null);
		return done;
	}

	@Test
	public void directPayTakesTheBalanceAndShowsTheOrdersSeats() throws Exception {
		// The card balance is read before paying so the drop can be measured afterwards.
		double balance = post("pay/getMbrAccountInfo.fo", "MBR_NO=100001").getJSONArray("CARDS").getJSONObject(0).getDouble("USE_ABL_RAMT");
		OrderConfirmActivity confirm = confirm(snacks(5, 1), true);
		assertNull(memberCard(confirm, "1234"));
		priceIs(confirm, 0);
		confirm.findViewById(R.id.btn_confirm).performClick();

		Intent shown = started(OrderSuccessActivity.class);
		OrderSuccessActivity done = result(shown);
		// The balance falls by the whole 75, since the member card pays all of it. The 0.001 delta
		// allows for double rounding.
		assertEquals(balance - 75, post("pay/getMbrAccountInfo.fo", "MBR_NO=100001").getJSONArray("CARDS").getJSONObject(0).getDouble("USE_ABL_RAMT"), 0.001);
		assertEquals("SOLD", seatStatus(5, 1));
		assertEquals("Row 05 Seat 01", text(done, R.id.order_seat_1));
		assertEquals("爆米花（大）X1", text(done, R.id.order_item_goods));
		// The mobile number is shown split 3-4-4 with dashes.
		assertEquals("The ticket code was sent to 138-0013-8000", text(done, R.id.order_mobile_text));
		assertEquals("上海安亭1号厅", text(done, R.id.order_theater_text));
		// The home action sets the result screen's result code. Passing that code back to the
		// order screen finishes both screens and sets closeOrderScreens.
		done.homeClickListener(null);
		shadowOf(confirm).receiveResult(shown, shadowOf(done).getResultCode(), null);
		assertTrue(done.isFinishing() && confirm.isFinishing() && FeatureFlags.closeOrderScreens);
	}

	/** Waits as a user does, the clock running, until the condition holds. */
	private static void waitUntil(BooleanSupplier done) {
		idleUntil(() -> {
			// Each pass moves the looper clock on 500 ms before checking, so timed polls in the
			// screens run, which idleUntil alone would not advance.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return done.getAsBoolean();
		});
	}

	@Test
	public void alipayAnswersUnpaidAndTheOrderStaysUnpaidUntilSetPaid() throws Exception {
		OrderConfirmActivity confirm = confirm(snacks(6, 1), false);
		confirm.findViewById(R.id.btn_confirm).performClick();
		// Waits 1.5 seconds of wall time, while the looper clock moves on in 500 ms steps, to show
		// no result screen starts while the payment answers unpaid.
		long until = System.currentTimeMillis() + 1500;
		waitUntil(() -> System.currentTimeMillis() > until);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("UNPAID", orderStatus(confirm.orderCode));

		PayTask.setPaid(true);
		confirm.findViewById(R.id.btn_confirm).performClick();
		// peekNextStartedActivity leaves the intent in the queue so that started() can take it.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("Row 06 Seat 01", text(result(started(OrderSuccessActivity.class)), R.id.order_seat_1));
	}

	/** The UnionPay screen that the order screen starts, and its answer handed back to the order screen. */
	private void unionPay(OrderConfirmActivity confirm) {
		confirm.findViewById(R.id.btn_confirm).performClick();
		Intent pay = started(PayActivity.class);
		// The fake plugin sets its result while it is being built. Its code and data are handed
		// back to the order screen, and idle() runs the order screen's follow-up.
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		shadowOf(confirm).receiveResult(pay, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		idle();
	}

	@Test
	public void unionPayAnswersUnpaidAndTheOrderStaysUnpaidUntilSetPaid() throws Exception {
		OrderConfirmActivity confirm = confirm(snacks(6, 2), false);
		((RadioButton) confirm.findViewById(R.id.rb_yl)).setChecked(true);
		unionPay(confirm);
		assertEquals("UNPAID", orderStatus(confirm.orderCode));

		PayActivity.setPaid(true);
		unionPay(confirm);
		assertEquals("Row 06 Seat 02", text(result(started(OrderSuccessActivity.class)), R.id.order_seat_1));
	}

	@Test
	public void alipayWebLoadsTheFormPageAndItsReturnPollsTheStillUnpaidOrder() throws Exception {
		OrderConfirmActivity confirm = confirm(snacks(6, 3), false);
		((RadioButton) confirm.findViewById(R.id.rb_zfb_web)).setChecked(true);
		confirm.findViewById(R.id.btn_confirm).performClick();
		Intent web = started(AlipayWebActivity.class);
		AlipayWebActivity page = Robolectric.buildActivity(AlipayWebActivity.class, web).setup().get();
		WebView view = page.findViewById(R.id.webView);
		// The web screen loads an HTML form that holds the order code and ends by submitting
		// itself.
		String form = shadowOf(view).getLastLoadDataWithBaseURL().data;
		assertTrue(form.contains("value=\"" + confirm.orderCode + "\"") && form.endsWith("document.forms[0].submit();</script>"));

		// Loading the paySuccess return URL finishes the web screen. Its result makes the order
		// screen ask for the order, which is still unpaid, so it shows "Order unsuccess".
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://m.movieapp.example/pay/paySuccess.fo?ORDER_NO=" + confirm.orderCode);
		assertTrue(page.isFinishing());
		shadowOf(confirm).receiveResult(web, shadowOf(page).getResultCode(), null);
		waitUntil(() -> message() != null);
		assertEquals("Order unsuccess", message());
		assertEquals("UNPAID", orderStatus(confirm.orderCode));
	}
}
