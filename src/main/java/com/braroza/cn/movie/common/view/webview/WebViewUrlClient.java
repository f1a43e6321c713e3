/*
 * WebViewClient that decides where each link clicked in the app's web views opens, and how page
 * loads end. shouldOverrideUrlLoading first unwraps wifi redirect links. It then loads the link in
 * place after checkLoginPermission, sends the user to login, opens an external browser, or starts
 * a new WebActivity. Finished pages can post message 1 to the hosting activity's handler, load
 * errors show a bundled 404 page, and SSL errors cancel the load.
 */
package com.braroza.cn.movie.common.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.main.activity.WebActivity;
import com.braroza.cn.movie.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import com.braroza.cn.movie.R;

/**
 * 视图URL客户端
 *
 */
public class WebViewUrlClient extends WebViewClient {
    static int loadCount = 0;
    private Activity activity;

    /**
     * 构造方法
     *
     * @param activity
     */
    public WebViewUrlClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * 判断是否已登陆或权限
     *
     * @param url
     * @return
     */
    public static int checkLoginPermission(String url, Activity activity) {
        // This returns 0 for any non-http URL and for any path not in logined_AllowedURIMap, so
        // unlisted pages need no check; url must be non-null.
        if (url.startsWith("http")) {
            // The site prefix is reduced to "/" and the query is cut off, so a listed URL with
            // path a/b?x=1 is looked up as "/a/b".
            String tmpUrl = url.replace("http://m.movie.example/", "/");
            if (tmpUrl.contains("?")) {
                tmpUrl = tmpUrl.substring(0,
                        tmpUrl.indexOf("?"));
            }

            AllowedUri uri = Webview2JsInterface.logined_AllowedURIMap.get(tmpUrl);

            if (uri != null) {
                // A logged-out user gets 4. For a logged-in user the kinds are tested in the order
                // normal, VIP, staff: each returns 0 when its flag on the entry is true, and 1, 2
                // or 3 otherwise. A user of none of these kinds gets 5.
                if (AppStateManager.getInstance().isLoggedIn()) {
                    if (AppStateManager.getInstance().isNormalUser()) {
                        return uri.getRequiresLogin() ? 0 : 1;
                    } else if (AppStateManager.getInstance().isVipUser()) {
                        return uri.getAllowsSessionLogin() ? 0 : 2;
                    } else if (AppStateManager.getInstance().isStaffUser()) {
                        return uri.getAllowsOrderAccess() ? 0 : 3;
                    } else {
                        return 5;
                    }
                } else {// 未登录状态下
                    return 4;
                }
            }
        }

        return 0;
    }

    /**
     * 从wifi跳转链接中取出url参数
     *
     * @param url
     * @return
     */
    private String extractWifiUrl(String url) {
        if (url.contains("wifi") && url.contains("url=")) {
            String temp = url.substring(url.indexOf("url=") + 4);
            int end = temp.length();
            if (temp.contains("&")) {
                end = temp.indexOf("&");
            }
            url = temp.substring(0, end);

            // Java always supports UTF-8, so this catch is not reached; if it were, the
            // still-encoded value would be kept.
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {

            }
        }
        return url;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url,
                                       boolean isReload) {
        Logger.info("doUpdateVisitedHistory", url);
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    /*
     * @see
     * android.webkit.WebViewClient#onLoadResource(android.webkit.WebView
     * , java.lang.String)
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /*
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView ,
     * java.lang.String)
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.info("onPageFinished", url);

        if (view instanceof WebViewEx) {
            WebViewEx webView = (WebViewEx) view;
            // Message 1 is sent only when the web view has no refresh callback, or that callback
            // is an http URL, and only when both the activity and its handler exist.
            if (WebViewHelper.isEmpty(webView.getOnRefreshCallback())
                    || webView.getOnRefreshCallback().startsWith("http")) {
                if (webView.getActivity() != null
                        && webView.getActivity().getHandler() != null) {
                    webView.getActivity().getHandler()
                            .obtainMessage(1)
                            .sendToTarget();
                }
            }
        }

    }

    /*
     * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView ,
     * java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.info("onPageStarted", url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // Any load error reported here swaps in the 404 page bundled in the app's assets.
        view.loadUrl("file:///android_asset/html/404.html");
    }

    /*
     * @see
     * android.webkit.WebViewClient#onReceivedHttpAuthRequest(android.webkit
     * .WebView, android.webkit.HttpAuthHandler, java.lang.String,
     * java.lang.String)
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                          String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    /*
     * @see
     * android.webkit.WebViewClient#onReceivedSslError(android.webkit.WebView,
     * android.webkit.SslErrorHandler, android.net.http.SslError)
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Cancelling makes the web view stop loading the page that had the certificate error
        // rather than proceed with it.
        handler.cancel();
    }

    /*
     * @see
     * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView
     * , java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false for an empty URL lets the web view handle it itself.
        if (url == null || url.length() == 0) {
            return false;
        }

        url = extractWifiUrl(url);

        // A link is handled in place when the current page is unknown or off the site host, or
        // when the link asks for target=_self. Any nonzero permission result sends the user to the
        // login view, with the link passed as both targets.
        if (view.getUrl() == null
                || view.getUrl().indexOf("http://m.movie.example/") == -1
                || url.indexOf("target=_self") != -1) {
            int perm = checkLoginPermission(url, activity);

            if (perm == 0) {
                view.loadUrl(url);
                return true;
            } else {
                Webview2JsInterface.openLoginView(url, url, activity);
                return true;
            }
        }

        // 在外部浏览器中打开
        if (url.contains("target=browser")) {
            // The target=browser marker is removed, whether it follows "?" or "&", before the URL
            // goes to an external viewer through ACTION_VIEW.
            url = (url.contains("?target=browser") ? url.replace("?target=browser", "")
                    : url.replace("&target=browser", ""));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            return true;
        }

        // Every other link opens in a new WebActivity with a white top bar and black top text,
        // started with request code 98; every non-empty URL is consumed by returning true.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("topBackgroundColor",
                R.color.white);
        intent.putExtra("topFontColor", R.color.black);
        activity.startActivityForResult(intent, 98);
        return true;

    }
}
