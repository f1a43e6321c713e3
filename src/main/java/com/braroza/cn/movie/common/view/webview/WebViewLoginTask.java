/*
 * AsyncTask that runs the web view login off the main thread and logs a failure. doInBackground
 * passes its arguments to doLogin, which calls Webview2JsInterface.webviewLogin; onPostExecute
 * then hands the result to onLoginResult for logging.
 */
package com.braroza.cn.movie.common.view.webview;

import android.app.Activity;
import android.os.AsyncTask;

import com.braroza.cn.movie.util.Logger;

/**
 * web login task
 *
 */
public class WebViewLoginTask extends AsyncTask<String, Void, Boolean> {
    private String username = null;
    private String password = null;
    private Activity activity;

    /**
     * 构造方法
     *
     * @param activity
     */
    public WebViewLoginTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * 登录
     *
     * @param params
     * @return
     */
    protected Boolean doLogin(String... params) {
        // Callers must pass at least two strings to execute, username first and then password, or
        // the indexing throws.
        username = params[0];
        password = params[1];
        return Webview2JsInterface.webviewLogin(username, activity);
    }

    /**
     * 登录结果
     *
     * @param result
     */
    protected void onLoginResult(Boolean result) {
        // The base AsyncTask post-execute step runs first, and the result is logged after it.
        super.onPostExecute(result);
        logLoginFailure(result);
    }

    /**
     * 记录日志登录失败
     *
     * @param result
     */
    protected void logLoginFailure(Boolean result) {
        // Only a false result is logged; a successful login is silent.
        if (!result) {
            Logger.info("Login-webViewLogin",
                    "webview登录失败");
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Boolean doInBackground(String... params) {
        return doLogin(params);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Boolean result) {
        onLoginResult(result);
    }
}
