package com.braroza.cn.movie.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	/** The page is loaded once it answers 200; a page that cannot be reached gives the local 404 page. */
	@Test
	public void loadsTheUrlItWasHanded() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/event/event.fo";
			assertEquals(url, loadedUrl(url));
			assertEquals("file:///android_asset/404.html", loadedUrl("http://localhost:1/none.fo"));
		} finally {
			server.stop(0);
		}
	}

	private static String loadedUrl(String url) throws InterruptedException {
		// as BannerClickListener and MovieDetailsActivity start it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
		intent.putExtra("webview_url", url);
		WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		long deadline = System.currentTimeMillis() + 15000;
		while (shadowOf(activity.webView).getLastLoadedUrl() == null) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timeout");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return shadowOf(activity.webView).getLastLoadedUrl();
	}
}
