// Stand-in for the payment providers' (Alipay, UnionPay) notice to the merchant's server that a
// trade was paid: a form POST to the URL in the system property pay.notify.url, when one is set.
// Only the Alipay and UnionPay stand-ins send it, and only once a test's setPaid(true) made them answer paid.
package payment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ProviderNotice {

	public static void send(String field, String value) {
		String url = System.getProperty("pay.notify.url");
		if (url == null || value == null)
			return;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				// One unsigned field, where real provider notices carry many, signed.
				out.write((field + "=" + URLEncoder.encode(value, "UTF-8")).getBytes(StandardCharsets.UTF_8));
			}
			c.getResponseCode();
			c.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
