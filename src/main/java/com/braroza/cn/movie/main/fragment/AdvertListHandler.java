/*
 * Handles the advert-list response and fills the owning fragment's banner list. On success the
 * body is parsed as JSON; when RS_CD is "00", the bannerList string is turned by Gson, through
 * BannerListTypeToken, into a list of MovieFileLink that replaces the fragment's list, and the
 * banner view is refreshed only when that new list is non-empty. Other result codes, non-200
 * statuses and request failures are only logged.
 */
package com.braroza.cn.movie.main.fragment;

import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用轮播图接口
 */
class AdvertListHandler extends AsyncHttpResponseHandler {
    final MovieFrament fragment;

    AdvertListHandler(MovieFrament movieframent) {
        super();
        fragment = movieframent;
    }

    public void onFailure(int i, Header aheader[], byte[] abyte0, Throwable throwable) {
        throwable.printStackTrace();
        Logger.info("https://app.cinema.example/app/notify/queryAdvertList.fo", throwable.getMessage());
    }

    public void onSuccess(int i, Header aheader[], byte[] abyte0) {
        // Decodes the body with the platform default charset.
        String s = new String(abyte0);
        Logger.info("", (new StringBuilder(String.valueOf("https://app.cinema.example/app/notify/queryAdvertList.fo"))).append(s).toString());
        if (i == 200 && s != null) {
            try {
                JSONObject jsonobject = new JSONObject(s);
                if ("00".equals(jsonobject.getString("RS_CD"))) {
                    // The list is emptied before parsing, so if reading bannerList then throws
                    // JSONException the fragment is left with no banners rather than the old ones.
                    if (fragment.bannerList.size() > 0) {
                        fragment.bannerList.clear();
                    }
                    com.google.gson.Gson gson = new Gson();
                    com.google.gson.reflect.TypeToken typetoken = new BannerListTypeToken(this);
                    fragment.bannerList = (List) gson.fromJson(jsonobject.getString("bannerList"), typetoken.getType());
                    if (fragment.bannerList.size() > 0) {
                        fragment.updateBanner();
                    }
                } else {
                    Logger.info("https://app.cinema.example/app/notify/queryAdvertList.fo", jsonobject.getString("RS_MSG"));
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        } else {
            Logger.info("https://app.cinema.example/app/notify/queryAdvertList.fo", (new StringBuilder("statusCode:")).append(i).toString());
        }
    }
}
