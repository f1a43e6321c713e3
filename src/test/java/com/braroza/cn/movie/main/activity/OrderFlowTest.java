package com.braroza.cn.movie.main.activity;

import static com.braroza.cn.movie.AndroidHost.idle;
import static com.braroza.cn.movie.AndroidHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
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
import com.braroza.cn.movie.backend.BackendServer;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.FeatureFlags;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.common.bean.Seat;
import com.braroza.cn.movie.main.MainGroup;
import com.braroza.cn.movie.util.DialogHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.uppay.PayActivity;

/**
 * The order jobs from the seat screen's confirm: snacks, the order being paid with its discounts,
 * each way of paying, the result; member 100001 of stubs/backend-data.json, a show of tomorrow.
 * The seat screen (#12) is not laid out here, so the snack screen is built from the intent its onPayClick puts.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

	static final String SHOW = "101101" + LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "1000";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		BackendServer.start();
		AndroidHost.prepare();
		AppStateManager.releaseInstance();
		DialogHelper.dismissDialogs();
		FeatureFlags.enableLogs = false;
		PayTask.setPaid(false);
		PayActivity.setPaid(false);
		System.setProperty("pay.notify.url", "https://app.cinema.example/app/pay/notify.fo");
		AppStateManager state = AppStateManager.getInstance();
		state.setUserInfo(new Gson().fromJson("{\"MBR_NO\":\"100001\",\"M_TYPE\":\"1\",\"MOBILE_NO\":\"13800138000\"}", CgvUserInfo.class));
		state.setCinema(new Gson().fromJson("{\"THAT_CD\":\"1011\",\"SARFT_THAT_CD\":\"31182201\"}", Cinema.class));
		state.setSelectedCity(SHOW);
		state.setPushToken("01");
	}

	/** The snack screen as ReservationSeatActivity.onPayClick opens it, with one seat (row, column of the grid). */
	private SelectSalesActivity snacks(int row, int col) {
		String code = String.format("101101%02d%02d", row, col);
		ArrayList<Seat> seats = new Gson().fromJson("[{\"IBKT_STM_SEAT_CD\":\"" + code + "\",\"SEAT_LOC_NO\":\""
				+ String.format("%02d%02d", row, col) + "\"}]", new TypeToken<ArrayList<Seat>>() {
				}.getType());
		Intent intent = new Intent(app, SelectSalesActivity.class).putExtra("STD_AMT", "80").putExtra("SALE_AMT", "45")
				.putExtra("SEAT_GRD_CD", "01").putExtra("storeLimit", 10).putExtra("storeTodayBuy", 0)
				.putExtra("selectedSeatList", seats);
		SelectSalesActivity sales = Robolectric.buildActivity(SelectSalesActivity.class, intent).setup().get();
		idleUntil(() -> sales.salesList != null);
		return sales;
	}

	private Intent started(Class<?> cls) {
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
		OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, started(OrderConfirmActivity.class)).setup().get();
		idleUntil(() -> confirm.orderInfo != null && !confirm.memberCards.isEmpty());
		return confirm;
	}

	/** A backend reply, asked as the app asks it. */
	static JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://app.cinema.example/app/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	static String seatStatus(int row, int col) throws Exception {
		org.json.JSONArray seats = post("schedule/scheduleSeat.fo", "SCN_SCH_SEQ=" + SHOW + "&SARFT_THAT_CD=31182201").getJSONArray("DATA");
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
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void snacksCountAndPayOpenTheServersOrder() throws Exception {
		SelectSalesActivity sales = snacks(1, 1);
		ViewGroup list = sales.findViewById(R.id.salesListView);
		assertEquals(3, list.getChildCount());
		View popcorn = list.getChildAt(0);
		assertEquals("爆米花（大）", text(sales, R.id.nameView));
		popcorn.findViewById(R.id.btn_add).performClick();
		popcorn.findViewById(R.id.btn_add).performClick();
		popcorn.findViewById(R.id.btn_minus).performClick();
		assertEquals("1", ((TextView) popcorn.findViewById(R.id.countView)).getText().toString());

		OrderConfirmActivity confirm = confirm(sales, false);
		assertEquals("LOCKED", seatStatus(1, 1));
		assertEquals("75.00", text(confirm, R.id.tv_total_order_price));
		assertEquals("Row 1 Seat 1", text(confirm, R.id.seat_1));
		assertEquals("爆米花（大）X1", text(confirm, R.id.order_item_goods));
		assertEquals("13800138000", text(confirm, R.id.tv_telphone));
		assertEquals("CP100", confirm.coupons.get(0).getCPN_NO());
	}
}
