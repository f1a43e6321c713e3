/*
 * Opens the target of a tapped banner: the tapped index is reduced modulo the banner count, and
 * that banner's MOVE_URL picks the screen. Movie-detail URLs open MovieDetailsActivity with the
 * MOV_CD value as "mov_cd", and any other URL opens WebActivity with the whole URL.
 */
package com.braroza.cn.movie.main.fragment;

import android.content.Intent;

import com.braroza.cn.movie.common.view.adapter.BannerAdsClickListener;
import com.braroza.cn.movie.main.activity.MovieDetailsActivity;
import com.braroza.cn.movie.main.activity.WebActivity;

class BannerClickListener implements BannerAdsClickListener {
    final MovieFrament fragment;

    BannerClickListener(MovieFrament movieframent) {
        fragment = movieframent;
    }

    @Override
    public void onAdClick(int i) {
        int j = i % fragment.bannerList.size();
        String s = fragment.bannerList.get(j).getMOVE_URL();
        if (s.contains("/movieDetail/gotoMovieDetail.fo")) {
            if (s.contains("MOV_CD")) {
                // The offset 7 is the length of "MOV_CD=", so the value starts there; e.g.
                // "...?MOV_CD=123&x=1" gives "123&x=1", cut to "123" below.
                String s1 = s.substring(7 + s.indexOf("MOV_CD="));
                if (s1.contains("&")) {
                    String as[] = s1.split("&");
                    s1 = as[0];
                }
                Intent intent = new Intent(fragment.getActivity(), MovieDetailsActivity.class);
                intent.putExtra("mov_cd", s1);
                fragment.startActivity(intent);
            }
        } else {
            Intent intent1 = new Intent(fragment.getActivity(), WebActivity.class);
            intent1.putExtra("webview_url", s);
            fragment.startActivity(intent1);
        }
    }
}
