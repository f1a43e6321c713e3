package com.braroza.cn.movie.common.alipay;

import java.net.URLEncoder;

/**
 * Builds the signed order string that PayTask.pay takes, for the order screen and the web pages.
 * The app's RSA signing key is not in the sources, so PRIVATE_KEY is blank; AlipaySigner then
 * gives no signature and the string goes without one.
 */
public class AlipayOrder {
	private static final String PRIVATE_KEY = "";

	/**
	 * Fields are joined by & in this fixed order, each as key="value". A null argument leaves its
	 * field out. The seller goes into both partner and seller_id.
	 */
	public static String build(String seller, String outTradeNo, String subject, String body,
			String price, String notifyUrl) {
		StringBuilder sb = new StringBuilder();
		append(sb, "partner", seller);
		append(sb, "seller_id", seller);
		append(sb, "out_trade_no", outTradeNo);
		append(sb, "subject", subject);
		append(sb, "body", body);
		append(sb, "total_fee", price);
		append(sb, "notify_url", notifyUrl);
		append(sb, "service", "mobile.securitypay.pay");
		append(sb, "payment_type", "1");
		append(sb, "_input_charset", "utf-8");
		String orderInfo = sb.toString();
		String sign = AlipaySigner.sign(orderInfo, PRIVATE_KEY);
		// Without a signature the bare order string is returned, with no sign or sign_type fields.
		if (sign == null) {
			return orderInfo;
		}
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
	}

	private static void append(StringBuilder sb, String key, String value) {
		if (value == null) {
			return;
		}
		if (sb.length() > 0) {
			sb.append('&');
		}
		// Example: key total_fee with value 0.01 appends total_fee="0.01".
		sb.append(key).append("=\"").append(value).append('"');
	}
}
