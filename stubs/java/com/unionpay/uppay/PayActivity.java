// Stand-in for the UnionPay plugin's payment screen: there is no UnionPay here, so it answers unpaid
// at once (RESULT_OK with extra "pay_result" = "fail"). Only a test's own call to setPaid(true)
// makes it answer "success", after UnionPay's notice of the paid trade (tn) has gone to the merchant
// (payment.ProviderNotice).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import payment.ProviderNotice;

public class PayActivity extends Activity {

	private static volatile boolean paid;

	/** For tests only. */
	public static void setPaid(boolean b) {
		paid = b;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (paid)
			ProviderNotice.send("tn", getIntent().getStringExtra("tn"));
		// Never "cancel", unlike UnionPay's screen when the user backs out.
		setResult(RESULT_OK, new Intent().putExtra("pay_result", paid ? "success" : "fail"));
		finish();
	}
}
