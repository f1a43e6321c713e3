/*
 * Lets page script in a WebActivity's web view drive native code: most @JavascriptInterface
 * methods finish the activity with a result code, start another activity, post a task to mHandler,
 * or send a numbered message to the activity's own handler. Script calls arrive on a WebView
 * background thread, which is why view work is posted instead of done inline. checkLogin joins the
 * members: it reads the page URL through getWebViewUrl, replays the app's login over HTTP in
 * webviewLogin, which keeps the session cookie in the static cookie field, then hands the page's
 * callback to callback while two instance fields count repeats.
 */
package com.braroza.cn.movie.common.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.view.pullrefresh.PullToRefreshWebView;
import com.braroza.cn.movie.main.activity.LoginActivity;
import com.braroza.cn.movie.main.activity.WebActivity;
import com.braroza.cn.movie.main.activity.WebActivity_SelectThat;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 通过Webview2JsInterface相当于客户端，供WebView组件调用，可以使用 javascript代码来调用（在此类中，方法名的注释前缀 @JavascriptInterface）
 */
@SuppressLint("SdCardPath")
public class Webview2JsInterface {

    private static final String TAG = "Webview2JsInterface";

    public static final String HTML_JSNAME = "cgvwebview";

    /**
     * Intent extra keys: openLoginView stores the page URL and callback under them, and
     * closeAndCallback returns the prefixed callback under CALLBACK.
     */
    public static final String WEBVIEW_URL = "webview_url";
    public static final String CALLBACK = "callback_jsfun";

    public static final int RESULT_DOWNREFRESH = 53; // 关闭webview，触发下拉刷新
    public static final int RESULT_FINISH_ALLACTIVITY = 54; // 关闭webview，直接进入根页面
    public static final int RESULT_REFRESH = 55; // 关闭webview，触发 reload父页面
    public static final int RESULT_CALLBACK = 56; // 关闭webview，触发回调 js方法

    public static final int REQUESTCODE_ORDERPAY = 97; // 订单支付
    public static final int REQUESTCODE_BECOMEMEMBER = 95; // 开通会员
    public static final int REQUESTCODE_SELECTTHAT = 96; // 选座
    public static final int REQUESTCODE_WEBVIEW = 98; // 打开新增webview
    public static final int REQUESTCODE_LOGIN = 99; // 登录

    /**
     * Endpoint that webviewLogin always posts to, whatever url it is given.
     */
    private static final String URL_WAPLOGIN = "http://m.movieapp.example/member/loginFromApp.fo";

    /**
     * Bound to the looper of the thread that builds this object; bridge methods post view work
     * here, and getWebViewUrl compares against its looper to avoid waiting on itself.
     */
    private final Handler mHandler = new Handler();
    /**
     * With checkLoginCallback, counts how many times in a row checkLogin succeeded for the same
     * callback string; checkLogin resets both when the callback changes or the limit is passed.
     */
    private int repeatCheckLoginCount = 0;
    private String checkLoginCallback = null;
    
    /**
     * Shared by every instance and every thread: webviewLogin overwrites it with each session
     * cookie it finds, just before calling WebViewHelper.syncCookie.
     */
    public static Cookie cookie;

    // 此处需要先登录再刷新的，增加固定判断在这里
    public static Map<String, AllowedUri> logined_AllowedURIMap = new HashMap<String, AllowedUri>();
    static {
        // Each key equals the path stored in its entry and HashMap lookups are exact, so a caller
        // must pass the bare path. All nine entries require login; only the two comment pages and
        // the two order pages allow session login, and only the order pages allow order access.
        logined_AllowedURIMap.put("/webview/comment.fo",
                new AllowedUri("/webview/comment.fo", true, true, false));
        logined_AllowedURIMap.put("/community/goToCommentMoive.fo",
                new AllowedUri("/community/goToCommentMoive.fo", true, true, false));
        logined_AllowedURIMap.put("/webview/cardRecord.fo",
                new AllowedUri("/webview/cardRecord.fo", true, false, false));
        logined_AllowedURIMap.put("/webview/cardDetail.fo",
                new AllowedUri("/webview/cardDetail.fo", true, false, false));
        logined_AllowedURIMap.put("/webview/mbrCardList.fo",
                new AllowedUri("/webview/mbrCardList.fo", true, false, false));
        logined_AllowedURIMap.put("/webview/cardRecharge.fo",
                new AllowedUri("/webview/cardRecharge.fo", true, false, false));
        logined_AllowedURIMap.put("/webview/ticketList.fo",
                new AllowedUri("/webview/ticketList.fo", true, false, false));
        logined_AllowedURIMap.put("/webview/orderList.fo",
                new AllowedUri("/webview/orderList.fo", true, true, true));
        logined_AllowedURIMap.put("/webview/orderDetail.fo",
                new AllowedUri("/webview/orderDetail.fo", true, true, true));
    }

    WebViewEx mWebView;
    WebActivity mActivity;

    public Webview2JsInterface(WebViewEx webview) {
        mWebView = webview;
        mActivity = webview.getActivity();
    }

    /**
     * JS回调方法（android调js）
     */
    private void callback(String jsmethod) {
        Logger.info(TAG, "invoke method >>> callback.");
        // Null or empty strings are dropped; otherwise a LoadUrlTask carrying the string is posted
        // to mHandler instead of running on the calling bridge thread.
        if (jsmethod != null && jsmethod.length() > 0) {
            mHandler.post(new LoadUrlTask(this,jsmethod));
        }
    }
    
    @SuppressWarnings("deprecation")
	private static boolean isLoginSuccess(HttpEntity entity) throws IOException {
    	boolean result = false;
    	// Reads the whole body as UTF-8, which consumes the entity, and reports success only if
    	// the text contains the exact characters "RS_CD":"00"; a space after the colon or an
    	// unquoted value counts as failure.
    	String res = EntityUtils.toString(entity,HTTP.UTF_8);
    	if(res.contains("\"RS_CD\":\"00\""))
    		result = true;
    	return result;
    }

    private String getWebViewUrl() {
        // On mHandler's own thread the URL is read directly, because posting and then waiting
        // there would block the looper that has to run the task.
        if (Looper.myLooper() == mHandler.getLooper()) {
            return mWebView.getUrl();
        }
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return mWebView.getUrl();
            }
        });
        // From any other thread the read is posted and task.get() blocks the caller until the
        // handler runs it; an interruption or a failure in the read returns null.
        mHandler.post(task);
        try {
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void openLoginView(String url, String callback,
            Activity activity) {
        Logger.info(TAG, "invoke method >>> openLoginView.");

        // The page URL and callback travel as extras under WEBVIEW_URL and CALLBACK, and the
        // answer reaches the given activity's onActivityResult under REQUESTCODE_LOGIN.
        Intent i = new Intent(activity, LoginActivity.class);
        i.putExtra(CALLBACK, callback);
        i.putExtra(WEBVIEW_URL, url);
        activity.startActivityForResult(i, REQUESTCODE_LOGIN);
    }

    /**
     * 用当前用户登录客户端,然后拿到客户端的Cookie，刷到webview中，如果登录成功返回true,如果登录失败返回false
     */
    public static boolean webviewLogin(String url,Context context) {
        Logger.info(TAG, "invoke method >>> webviewLogin.");
        
        // The request is only sent when the third-party key or the phone number is non-empty; with
        // both empty the method skips straight to the final return false.
        CgvUserInfo cui = AppStateManager.getInstance().getUserInfo();
        String memberId = cui.getMOBILE_NO();
        String m_TYPE = cui.getM_TYPE();
        String thrid_OPEN_KEY = cui.getTHIRD_PARTY_OPEN_KEY();
        String thrid_OPEN_TYPE = cui.getTHIRD_PARTY_MBR_TYPE_CODE();
        
        try {
            // 登录请求URL
            if (url ==null || url.length() ==0 ) {
                // A null or empty url falls back to the login address; url is afterwards only
                // passed to syncCookie, since the POST below always targets URL_WAPLOGIN.
                url = URL_WAPLOGIN;
            }
            if (!WebViewHelper.isEmpty(thrid_OPEN_KEY) || !WebViewHelper.isEmpty(memberId)) {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost post = new HttpPost(URL_WAPLOGIN);

                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                // LOGIN_ID is the phone number except for type "2", where the third-party key
                // takes its place; OPEN_TYPE and LOGIN_TYPE are sent for every type.
                if ("2".equals(m_TYPE)) { // 第三方登录
                    memberId = thrid_OPEN_KEY;
                }
                pairs.add(new BasicNameValuePair("LOGIN_ID", memberId));
                pairs.add(new BasicNameValuePair("OPEN_TYPE", thrid_OPEN_TYPE));
                pairs.add(new BasicNameValuePair("LOGIN_TYPE", m_TYPE));
                
                // Every header WebViewHelper supplies for this context is set on the POST;
                // setHeader replaces any earlier header of the same name.
                Map<String, String> headers = WebViewHelper.getHeaders(context);
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    post.setHeader(entry.getKey(), entry.getValue());
                }

                post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));

                // A fresh cookie store is attached through the context so the response's cookies
                // can be read after execute; a new client is built per call, so nothing carries
                // over between logins.
                HttpContext ctx = new BasicHttpContext();
                CookieStore cookieStore = new BasicCookieStore();
                ctx.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

                HttpResponse response = httpclient.execute(post, ctx);

                int code = response.getStatusLine().getStatusCode();
                // A status other than 200 skips the body check and ends at the final return false,
                // as do protocol and IO exceptions.
                if (code == HttpStatus.SC_OK) {
                	if(isLoginSuccess(response.getEntity())){
	                    // cookies
	                    List<Cookie> cookies = cookieStore.getCookies();
	                    if (!cookies.isEmpty()) {
	                        int j = cookies.size();
	                        // Walks the list from last to first, matching names
	                        // case-insensitively; each match overwrites cookie and triggers a
	                        // sync. Example: for [a_sessionid, b, C_SESSIONID], C is stored and
	                        // synced first, b is skipped, then a_sessionid replaces it, so the
	                        // first match in list order is the one left in the field.
	                        for (; j > 0; j--) {
	                            Cookie c = cookies.get(j - 1);
	                            if (c.getName().toLowerCase()
	                                    .contains("sessionid")) {
	                                cookie = c;
	                                WebViewHelper.syncCookie(url,context);
	                            }
	                        }
	                    }
                    // 登录成功
                    return true;
                    }else{
                    	Logger.debug(TAG, "webview登录失败：LOGIN_ID = " + memberId);
                    	return false;
                    }
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 登录失败
        return false;
    }

    /**
     * 此方法暴露给js
     */
    @JavascriptInterface
    public void addCurrToTask() {
        Logger.info(TAG, "addCurrToTask");
        mActivity.setNeedClose(true);
    }
    
    /**
     * 支付宝调用
     */
    @JavascriptInterface
    public void alipay(final String alipaycb, String seller, String orderTitle,
            String orderDetailsInfo, String payMoney, String orderCode,
            String callback) {
    	// Only forwards: the seven strings go into a Bundle sent as message 2 to the activity's
    	// handler; the key "cb" holds alipaycb and the key "alipayCb" holds callback, so readers
    	// of the Bundle must use these pairings.
    	if(mWebView != null){
	    	Message msg = mWebView.getActivity().getHandler().obtainMessage(2);
			Bundle param = new Bundle();
			param.putString("seller", seller);
			param.putString("orderTitle", orderTitle);
			param.putString("orderDetailsInfo", orderDetailsInfo);
			param.putString("payMoney", payMoney);
			param.putString("orderCode", orderCode);
			param.putString("cb", alipaycb);
			param.putString("alipayCb", callback);
			msg.setData(param);
			msg.sendToTarget();
    	}
    }

    /**
     * 此方法暴露给js
     * 关闭当前页面，直接进入根界面
     */
    @JavascriptInterface
    public void backToMainPage(){
        // setResult has to come before finish, or the parent receives no result code.
        mActivity.setResult(RESULT_FINISH_ALLACTIVITY);
        mActivity.finish();
    }

    /**
     * 绑定选择影院页面
     */
    @JavascriptInterface
    public void bindSelectThat(String cityId, String title, String callback) {
        // Ignored unless mActivity is a WebActivity_SelectThat; the work is posted because this
        // call arrives on the bridge thread.
        if (mActivity instanceof WebActivity_SelectThat) {
            mHandler.post(new CinemaSelectTask(this, title, cityId, callback));
        }
    }

    /**
     * shareMsg：文字描述
     * imgUrl：显示图片链接 linkUrl：分享链接
     * title：分享标题
     */
    @JavascriptInterface
    public void bindWebviewShare(String shareMsg, String imgUrl,
            String linkUrl, String title) {
        Logger.debug(TAG, "shareMsg：" + shareMsg);
        Logger.debug(TAG, "imgUrl：" + imgUrl);
        Logger.debug(TAG, "linkUrl：" + linkUrl);
        Logger.debug(TAG, "title：" + title);
        
        if (mActivity instanceof WebActivity) {
            mHandler.post(new UpdateBannerTask(this, title, shareMsg, imgUrl, linkUrl));
        }
    }

    /**
     * 购买电影票
     */
    @JavascriptInterface
    public void buyMovie(String movieCode) {
        mHandler.post(new SelectScreeningsTask(this, movieCode));
    }

    /**
     * 页面关闭
     */
    @JavascriptInterface
    public void callClose(){
        Logger.info(TAG, "callClose");
        
        AppStateManager.getInstance().setCallClose(true);
    }

    /**
     * 此方法暴露给js
     */
    @JavascriptInterface
    public void callTel(String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; an empty number does nothing.
        if (!CommonUtils.isEmpty(tel)) {
            Uri phoneuri = Uri.parse("tel:" + tel);
            Intent intent = new Intent(Intent.ACTION_DIAL, phoneuri);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 判断用户是否登录,如果用户未登录,则跳转到登录界面, 如果已登录则选择对应的操作
     */
    @JavascriptInterface
    public void checkLogin(String jsCallback) {
        // Example: "onLogin()" becomes "javascript:onLogin()" so it can be loaded as a javascript:
        // URL, while a string starting with "http" is kept as a URL.
        if (!jsCallback.startsWith("http")) {
            jsCallback = "javascript:" + jsCallback;
        }
        Logger.info(TAG, "invoke method >>> checkLogin.");
        // Only 1 (not logged in: open the login screen) and 2 (logged in: replay the login into
        // the web session) can occur here.
        int order = AppStateManager.getInstance().isLoggedIn() ? 2 : 1;
        if (order == 1) { // 判断是否登录，如果没有登录，那么跳转到登录界面:
            openLoginView(getWebViewUrl(), jsCallback, mActivity);
        } else if (order == 2) {
            // webviewLogin makes a blocking HTTP request on this bridge thread before any callback
            // is posted; when it fails, the page falls back to the login screen and the repeat
            // counters are left as they were.
            String visibleUrl = getWebViewUrl();
            // 先用客户端登录到webview中
            if (webviewLogin(visibleUrl,mActivity)) {
                // 登录成功
                // 如果当前jsCallback与上次的jsCallback不相同，则判定为一个新的请求，重置计数，
                // 如果jsCallback相同，则对repeatCheckLoginCount 递增，并根据大小判断，
                // 如果大于3，则做退出处理，如果不大于三，则做正常请求
                if (WebViewHelper.isEmpty(checkLoginCallback)) {
                    // 上次请求为空，那么直接设置值
                    checkLoginCallback = jsCallback;
                    // Example, starting fresh with every login succeeding: checkLogin("f()") four
                    // times gives counts 1, 2, 3, running the callback each time, then 4, which
                    // shows the toast, resets both fields and finishes; a call with another
                    // callback in between restarts the count at 1.
                    repeatCheckLoginCount = 1;
                } else if (checkLoginCallback.equals(jsCallback)) {
                    // 相同的请求，递增
                    repeatCheckLoginCount++;
                } else {
                    // 新的请求
                    checkLoginCallback = jsCallback;
                    repeatCheckLoginCount = 1;
                }

                // 同一回调连续请求超过3次则放弃
                if (repeatCheckLoginCount <= 3) {
                    // 正常调用
                    callback(jsCallback);
                } else {
                    // 无论怎么请求，都无法获取正确的用户信息
                    Toast.makeText(mActivity, "页面持续获取用户信息失败",
                            Toast.LENGTH_SHORT).show();
                    // 退出
                    checkLoginCallback = null;
                    // Reset before finishing so a later checkLogin on this object starts counting
                    // afresh.
                    repeatCheckLoginCount = 0;
                    mActivity.finish();
                }
            } else {
                // 登录失败
                openLoginView(getWebViewUrl(), jsCallback, mActivity);
            }
        }
    }

    /**
     * 此方法暴露给js。关闭当前页面
     */
    @JavascriptInterface
    public void close() {
        mActivity.finish();
    }

    /**
     * 关闭当前webview，回到其上一级activity,触发结果回调，执行相应js方法
     * <p>
     * 此方法暴露给js
     * 
     * @param jsmethod 需要回调的方法名
     */
    @JavascriptInterface
    public void closeAndCallback(String jsmethod) {
        Intent i = new Intent();

        // The Intent is returned even for an empty jsmethod, then simply without the CALLBACK
        // extra, so the parent still gets RESULT_CALLBACK.
        if (jsmethod != null && jsmethod.length() > 0) {
            if (!jsmethod.startsWith("http")) {
                jsmethod = "javascript:" + jsmethod;
            }
            i.putExtra(CALLBACK, jsmethod);
        }
        mActivity.setResult(RESULT_CALLBACK, i);
        mActivity.finish();
    }

    /**
     * 此方法暴露给js 在返回父页面时 触发下拉刷新
     */
    @JavascriptInterface
    public void closeAndDownRefreshBefore() {
        mActivity.setResult(RESULT_DOWNREFRESH);
        mActivity.finish();
    }

    /**
     * 此方法暴露给js 在返回时刷新父页面
     */
    @JavascriptInterface
    public void closeAndReloadBefore() {
        mActivity.setResult(RESULT_REFRESH);
        mActivity.finish();
    }

    /**
     * 此方法暴露给js 下拉刷新结束
     */
    @JavascriptInterface
    public void downRefreshCompleted() {
        Logger.debug(TAG, "结束下拉刷新");
        if(mWebView != null){
	        Message msg = mWebView.getActivity().getHandler().obtainMessage(1);
			msg.sendToTarget();
        }
    }

    /**
     * 此方法暴露给js
     */
    @JavascriptInterface
    public void getCinemaId(String callback) {
        mHandler.post(new InjectCinemaIdTask(this,callback));
    }

    /**
     * 此方法暴露给js
     */
    @JavascriptInterface
    public void getCityId(String callback) {
        mHandler.post(new InjectCityIdTask(this,callback));
    }

    /**
     * 此方法暴露给js 当前页面是根界面
     */
    @JavascriptInterface
    public void isRootPage() {
        Logger.info(TAG, "isRootPage");
        
        mActivity.setReloadOnResume(true);
    }

    /**
     * 进入开通会员的界面
     */
    @JavascriptInterface
    public void openBecomeMember(String callback) {
        mHandler.post(new BecomeMemberTask(this,callback));
    }


    
    /**
     * 此方法暴露给js
     */
    @JavascriptInterface
    public void openOrderPay(String callback) {
        mHandler.post(new OrderPayTask(this,callback));
    }

    /**
     * 此方法暴露给js 摇一摇的声音
     */
    @JavascriptInterface
    public void playShakeSound() {
        Logger.info("", "playShakeSound");
        MediaPlayer shakeMP = MediaPlayer.create(mActivity, R.raw.shake);
        shakeMP.start();
    }

    /**
     * 此方法暴露给js 刷新当前界面
     */
    @JavascriptInterface
    public void reload() {
        mHandler.post(new ReloadTask(this));
    }

    /**
     * 此方法暴露给js 设置下拉刷新回调方法(注意：重复调用，以最后一次为准)
     */
    @JavascriptInterface
    public void setOnDownRefreshCallback(String jsCallback) {
        // Null or empty strings are ignored, so an earlier callback stays set; otherwise the last
        // call wins, after the same "javascript:" prefixing as checkLogin.
        if (jsCallback != null && jsCallback.length() > 0) {
            if (!jsCallback.startsWith("http")) {
                jsCallback = "javascript:" + jsCallback;
            }
            mWebView.setOnRefreshCallback(jsCallback);
        }
    }

    /**
     * 此方法暴露给js 设置下拉刷新是否可用
     */
    @JavascriptInterface
    public void setPullToRefreshEnabled(String isEnabled) {
        // Casts the web view's parent, so the view must sit directly inside a
        // PullToRefreshWebView; only the exact string "1" enables pulling, while "true", "0" or
        // null disable it.
        PullToRefreshWebView pullView = (PullToRefreshWebView) mWebView
                .getParent();
        pullView.setPullToRefreshEnabled("1".equals(isEnabled));
    }

    /**
     * 此方法暴露给js
     */
    @JavascriptInterface
    public void shareToThridPart(String imgurl, String title, String text,
            String link, String sources) {
        // ShareTask receives the values in a different order from this method's parameters:
        // sources, link, title, text, then imgurl.
        mHandler.post(new ShareTask(this, sources, link, title, text, imgurl));
    }

    /**
     * 此方法暴露给js
     */
    @JavascriptInterface
    public void showGoHome() {
        mActivity.getHandler().obtainMessage(5)
                .sendToTarget();
    }

    /**
     * 测试js代码
     */
    @JavascriptInterface
    public void test(String js) {
        Logger.info(TAG, "invoke method >>> test.");
        mHandler.post(new JsEvalTask(this,js));
    }

    /**
     * 弹出提示
     */
    @JavascriptInterface
    public void toast(String shareMsg) {
        Toast.makeText(mActivity, shareMsg, Toast.LENGTH_SHORT)
                .show();
    }
}
