package com.braroza.cn.movie.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.braroza.cn.movie.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {

	/** The order named by the intent is shown once its detail arrives, and the payment countdown runs. */
	@Test
	public void showsTheOrderAndCountsDown() {
		// as CommonUtils.startOrderConfirmActivity and SaveOrderHandler start it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
		intent.putExtra("orderCode", "20261212000017");
		OrderConfirmActivity activity = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
		assertEquals("20261212000017", activity.orderCode);

		String reply = "{\"RS_CD\":\"00\",\"DATAS\":{\"ORDER_NO\":\"20261212000017\",\"MOV_NM\":\"Night Train\","
				+ "\"SCN_DY\":\"20261212\",\"SCN_FR_TM\":\"1930\",\"THAT_NM\":\"Harbour\",\"SCREEN_NM\":\"Hall 3\","
				+ "\"MOBILE_NO\":\"13800000000\",\"TOT_SELL_AMT\":\"80\",\"COUNTDOWN\":\"900\"},"
				+ "\"SALES\":[{\"ITEM_NM_CN\":\"Popcorn\",\"SALE_QTY\":\"1\",\"SALE_AMT\":\"20\"}],"
				+ "\"SEATS\":[{\"ROW_NM\":\"5\",\"SEAT_NO\":\"7\",\"SALE_AMT\":\"30\"}]}";
		new OrderDetailHandler(activity).onSuccess(200, null, reply.getBytes());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Night Train", text(activity, R.id.tv_movie_name));
		assertEquals("12-12 19:30", text(activity, R.id.tv_time));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.seat_1).getVisibility());
		assertEquals("80", text(activity, R.id.tv_need_total_pay));
		assertEquals("13800000000", activity.mobileText.getText().toString());
		assertEquals("15分0秒", activity.titleText.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("13分59秒", activity.titleText.getText().toString());
	}

	private static String text(OrderConfirmActivity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}
}
