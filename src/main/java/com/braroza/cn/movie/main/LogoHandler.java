/*
 * Fetches the home-page logo for MainActivity. On a 200 reply with code "00", a non-empty
 * "logoPath" becomes a full URL through ApiUrls.getImageUrl and is loaded by BlurUtil.
 * LogoImageCallback then sets the result on the logo view. Failures, other codes and JSON errors
 * only print or do nothing, so the logo view is left as it was.
 */
package com.braroza.cn.movie.main;

import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.util.BlurUtil;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取logo地址的响应处理器。
 * 
 */
class LogoHandler extends AsyncHttpResponseHandler {
    final MainActivity activity;

    LogoHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
        error.printStackTrace();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {

        String resultStr = new String(data);
        Logger.info("", "https://onapp.movieapp.example/app/member/queryLogoImage.fo" + resultStr);
        if (statusCode == 200 && resultStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(resultStr);
                String result = jsonObj.getString("");
                if ("00".equals(result)) {
                    // 首页需要展示的logo图片
                    String logoPath = jsonObj.getString("logoPath");
                    // An empty path skips loading altogether, so no image request is made and the
                    // view keeps its current drawable.
                    if (CommonUtils.isNotEmpty(logoPath)) {
                        BlurUtil.loadImage(ApiUrls.getImageUrl(logoPath), new LogoImageCallback(this));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
