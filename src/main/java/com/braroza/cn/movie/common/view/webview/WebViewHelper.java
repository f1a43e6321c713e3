/*
 * Configures, clears and identifies the app's embedded web views. setupWebView puts the cache and
 * database files under the app cache directory and registers a JavaScript bridge, and
 * clearWebCache empties that same directory along with all cookies. A cookie held statically on
 * Webview2JsInterface is shared state: syncCookie copies it into the platform CookieManager for
 * http URLs, and clearWebCache resets it. getHeaders builds extra request headers, including a
 * device ID cached in a static field.
 */
package com.braroza.cn.movie.common.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.main.activity.WebActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * 视图帮助类
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewHelper {
    /**
     * Cached device ID, filled the first time getDeviceId2 finds it blank; it is public and
     * static, so it is shared process-wide.
     */
    public static String deviceId = null;

    /**
     * 清理web cache
     *
     * @param context
     */
    public static void clearWebCache(Context context) {
        // Resetting the shared cookie first means a later syncCookie drops session cookies instead
        // of writing the old cookie back.
        Webview2JsInterface.cookie = null;
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        // This is the same directory setupWebView uses for app cache and database files.
        String dirPath = AppStateManager.getInstance().getCacheDirectory(
                context);
        File dir = new File(dirPath);
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // Only direct entries of the directory are removed; File.delete fails on a
            // subdirectory that is not empty.
            for (File file : files) {
                file.delete();
            }
        }
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    /**
     * 设置视图
     *
     * @param activity
     * @param webView
     */
    public static void setupWebView(WebActivity activity, WebViewEx webView,
                                    UrlChangeListener changeListener) {
        webView.setScrollBarStyle(8);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setNeedInitialFocus(false);

        // The app cache and the web databases share one directory, which lets clearWebCache wipe
        // both at once.
        String dirPath = AppStateManager.getInstance().getCacheDirectory(
                activity.getApplicationContext());
        // 20971520 bytes is 20 × 1024 × 1024.
        settings.setAppCacheMaxSize(20971520L); // 设置缓冲大小，20M
        settings.setAppCachePath(dirPath);
        settings.setDatabasePath(dirPath);

        settings.setDatabaseEnabled(true); // 开启DATAbase
        settings.setDomStorageEnabled(true); // 开启DOM
        settings.setAppCacheEnabled(true);

        settings.setLoadsImagesAutomatically(true);

        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false); // the error pages are assets, which load without it

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        webView.setSoundEffectsEnabled(true);
        webView.setInitialScale(100);

        webView.setWebChromeClient(new ExtendedWebChromeClient(changeListener));
        webView.setWebViewClient(new WebViewUrlClient(activity));
        webView.setOnLongClickListener(new LongClickConsumer());
        webView.setSelected(true);
        // Page scripts reach the bridge as window.cgvwebview; its class also holds the static
        // cookie read by syncCookie.
        webView.addJavascriptInterface(new Webview2JsInterface(webView),
                "cgvwebview");
        webView.requestFocus();
    }

    /**
     * 同步cooki
     *
     * @param url
     */
    public static void syncCookie(String url, Context context) {
        // Only non-empty URLs beginning with "http" are handled, which covers https too; any other
        // URL leaves cookies untouched.
        if (url != null && url.length() > 0) {
            if (url.startsWith("http")) {
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                Cookie cookie = Webview2JsInterface.cookie;
                if (cookie != null) {
                    // A cookie named "sid" with value "abc" and domain ".example.com" is written
                    // as "sid=abc; domain=.example.com"; a null name becomes "null".
                    cookieManager
                            .setCookie(
                                    url,
                                    String.valueOf(cookie.getName())
                                            + "="
                                            + cookie.getValue()
                                            + "; domain="
                                            + cookie.getDomain());
                    // Flushes the cookie to persistent storage so the web view sees it on the next
                    // request.
                    CookieSyncManager.getInstance().sync();
                } else {
                    // With no shared cookie, cookies stay accepted but session cookies are
                    // cleared.
                    cookieManager.setAcceptCookie(true);
                    cookieManager.removeSessionCookie();
                }
            }
        }
    }

    /**
     * 判断字符串为空
     *
     * @param text
     * @return
     */
    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty, so "  " returns true.
        return (text == null) || text.trim().length() == 0;
    }

    /**
     * 获取请求头信息
     *
     * @param context
     * @return
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The version part comes from AppStateManager's retry count, so Android 10 on model X1
        // with a count of 3 gives "Cinema Android 10/X1/APP VERSION 3".
        extraHeaders
                .put("User-Agent", "Cinema Android "
                        + Build.VERSION.RELEASE + "/" + Build.MODEL
                        + "/APP VERSION "
                        + AppStateManager.getInstance().getRetryCount());
        extraHeaders.put("Device-Id", getDeviceId2(context));
        extraHeaders.put("Device-OS", "ANDROID");
        extraHeaders.put("OS-Version", Build.VERSION.RELEASE);
        return extraHeaders;
    }

    /**
     * 获取设备ID
     *
     * @return
     */
    public static String getDeviceId2(Context context) {
        // The telephony lookup runs only while the cache is null or blank; Android's getDeviceId
        // requires the phone-state permission and may also return null.
        if (isEmpty(deviceId)) {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager.getDeviceId();
        }
        return deviceId;
    }
}
