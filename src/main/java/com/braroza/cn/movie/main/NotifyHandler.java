/*
 * Checks for a latest notice for MainActivity. On a 200 reply with code "00" that carries a
 * non-empty "NOTIFY_URL", it starts DialogWebviewActivity with that URL as an extra. A missing
 * key, another code, a JSON error or a transport failure opens no screen, and any exception is
 * only printed.
 */
package com.braroza.cn.movie.main;

import android.content.Intent;

import com.braroza.cn.movie.main.activity.DialogWebviewActivity;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最新公告通知的响应处理器。
 * 
 */
class NotifyHandler extends AsyncHttpResponseHandler {

    final MainActivity activity;

    NotifyHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
        error.printStackTrace();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {

        String resultStr = new String(data);
        Logger.info("", "https://onapp.movieapp.example/app/notify/queryLatestNotify.fo" + resultStr);
        if (statusCode == 200 && resultStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(resultStr);
                String result = jsonObj.getString("");
                if ("00".equals(result)) {
                    // has() is checked first because getString on a missing key throws
                    // JSONException, which would go to the catch below.
                    if (jsonObj.has("NOTIFY_URL")) {
                        String url = jsonObj.getString("NOTIFY_URL");
                        if (CommonUtils.isNotEmpty(url)) {
                            Intent intent = new Intent(activity, DialogWebviewActivity.class);
                            intent.putExtra("", url);
                            activity.startActivity(intent);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
