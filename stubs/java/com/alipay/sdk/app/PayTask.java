// Stand-in for the Alipay SDK's pay task: there is no Alipay here, so pay answers unpaid
// (resultStatus 0: neither 9000, paid, nor 8000, pending) and no account exists. Only a test's own
// call to setPaid(true) makes pay answer paid (resultStatus 9000, the order string as result), after
// Alipay's notice of the paid trade (out_trade_no) has gone to the merchant (payment.ProviderNotice).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import payment.ProviderNotice;

public class PayTask {

	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only. */
	public static void setPaid(boolean b) {
		paid = b;
	}

	/**
	 * Answers at once, where Alipay's own pay blocks until the user is done.
	 */
	public String pay(String orderInfo) {
		if (paid) {
			Matcher trade = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo);
			ProviderNotice.send("out_trade_no", trade.find() ? trade.group(1) : null);
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={0};memo={};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
