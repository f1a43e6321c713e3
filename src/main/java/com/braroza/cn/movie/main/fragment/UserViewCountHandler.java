/*
 * Handles the user movie count response by showing or hiding the fragment's red-dot marks. With
 * RS_CD "00" and a MOVIE_COUNT above zero the inline dot is shown, and the top dot too while the
 * top radio group is visible. A zero count, another result code, a JSON error, a non-200 status or
 * a failed request hides both dots.
 */
package com.braroza.cn.movie.main.fragment;

import android.view.View;

import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户电影数量的接口
 */
class UserViewCountHandler extends AsyncHttpResponseHandler {
    final MovieFrament fragment;

    UserViewCountHandler(MovieFrament movieframent) {
        super();
        fragment = movieframent;
    }

    public void onFailure(int i, Header aheader[], byte[] abyte0, Throwable throwable) {
        throwable.printStackTrace();
        fragment.ivPointRed.setVisibility(View.GONE);
        fragment.topIvPointRed.setVisibility(View.GONE);
    }

    public void onSuccess(int i, Header aheader[], byte[] abyte0) {
        String s = new String(abyte0);
        Logger.info("", s);
        if (i == 200 && s != null) {
            try {
                JSONObject jsonobject = new JSONObject(s);
                if ("00".equals(jsonobject.getString("RS_CD"))) {
                    // getInt throws JSONException when MOVIE_COUNT is missing or not numeric; the
                    // catch below then hides both dots.
                    int j = jsonobject.getInt("MOVIE_COUNT");
                    if (j > 0) {
                        fragment.ivPointRed.setVisibility(View.VISIBLE);
                        // The top dot follows the pinned tab bar, so while that bar is hidden it
                        // stays hidden and ScrollVisibilityListener shows it once the bar appears.
                        if(fragment.topRadioGroup.getVisibility() == View.VISIBLE) {
                            fragment.topIvPointRed.setVisibility(View.VISIBLE);
                        }
                    } else {
                        fragment.ivPointRed.setVisibility(View.GONE);
                        fragment.topIvPointRed.setVisibility(View.GONE);
                    }
                } else {
                    Logger.info("https://app.cinema.example/app/userexpectmovie/userviewmoviecount.fo", jsonobject.getString("RS_MSG"));
                    fragment.ivPointRed.setVisibility(View.GONE);
                    fragment.topIvPointRed.setVisibility(View.GONE);
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
                fragment.ivPointRed.setVisibility(View.GONE);
                fragment.topIvPointRed.setVisibility(View.GONE);
            }
        } else {
            fragment.ivPointRed.setVisibility(View.GONE);
            fragment.topIvPointRed.setVisibility(View.GONE);
            Logger.info("https://app.cinema.example/app/userexpectmovie/userviewmoviecount.fo", new StringBuilder("statusCode:").append(i).toString());
        }
    }
}
