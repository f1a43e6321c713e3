/*
 * Processes the client version check on the intro screen. The reply's Content-Type must start with
 * application/json, otherwise the finish dialog is shown, and a transport failure shows it too. A
 * 200 reply with code "00" and a "versionInfo" object sets pendingVersionCheck and calls
 * showUpdateDialog with the update text, version name and full download URL. Any other reply, or a
 * JSON error, continues with autoLogin.
 */
package com.braroza.cn.movie.main;

import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查响应处理器
 * 
 */
class VersionCheckHandler extends AsyncHttpResponseHandler {

    final IntroActivity activity;

    VersionCheckHandler(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
        error.printStackTrace();
        DialogHelper.showFinishDialog(activity);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        boolean isJson = false;
        // Header names are compared case-insensitively and the value is lowercased with Locale.US,
        // so "Application/JSON; charset=UTF-8" matches. The loop stops at the first match.
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase("content-type")) {
                String contentValue = header.getValue();
                if (contentValue != null && contentValue.toLowerCase(Locale.US).startsWith("application/json")) {
                    isJson = true;
                    break;
                }
            }
        }
        if (!isJson) {
            DialogHelper.showFinishDialog(activity);
            return;
        }

        String resultStr = new String(data);
        // Decoding runs only after the content-type check passed, and any '+' in the body becomes
        // a space.
        resultStr = URLDecoder.decode(resultStr);
        Logger.info("", "https://onapp.movieapp.example/app/version/getClientVersion.fo" + resultStr);
        if (statusCode == 200 && resultStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(resultStr);
                String result = jsonObj.getString("");
                if ("00".equals(result)) {
                    if (jsonObj.has("versionInfo")) {
                        JSONObject json = jsonObj.getJSONObject("versionInfo");
                        String versionName = json.getString("");
                        String versionCode = json.getString("");
                        String downloadUrl = json.getString("FILE_PATH");
                        String updateDesc = json.getString("");
                        // The flag is set before showUpdateDialog runs, so it is already true
                        // while the dialog is being built.
                        activity.pendingVersionCheck = true;
                        // The download path goes through ApiUrls.getImageUrl, the same helper used
                        // for image paths, to form the full URL that the update dialog passes on.
                        activity.showUpdateDialog("".equals(versionCode), updateDesc, versionName,
                                ApiUrls.getImageUrl(downloadUrl));
                    } else {
                        activity.autoLogin();
                    }
                } else {
                    activity.autoLogin();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.autoLogin();
            }

        } else {
            // 检查版本失败后，直接自动登录
            activity.autoLogin();
        }

    }
}
