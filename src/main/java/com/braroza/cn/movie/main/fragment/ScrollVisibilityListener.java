/*
 * Shows or hides the go-to-top button and the pinned top tab bar as the fragment scrolls, using
 * the advert area's measured height as the threshold.
 */
package com.braroza.cn.movie.main.fragment;

import android.view.View;

import com.braroza.cn.movie.common.view.OnScrollChangedListener;

class ScrollVisibilityListener implements OnScrollChangedListener {
    final MovieFrament fragment;

    ScrollVisibilityListener(MovieFrament movieframent1) {
        this.fragment = movieframent1;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // With a 300-pixel advert area, an offset of 300 or more shows the top controls; the top
        // red dot appears only while the inline red dot is visible.
        if (t >= this.fragment.adsLayout.getMeasuredHeight()) {
            this.fragment.btnGotop.setVisibility(View.VISIBLE);
            this.fragment.topRadioGroup.setVisibility(View.VISIBLE);
            if (this.fragment.ivPointRed.getVisibility() == 0) {
                this.fragment.topIvPointRed.setVisibility(View.VISIBLE);
            }
        } else {
            this.fragment.btnGotop.setVisibility(View.GONE);
            this.fragment.topRadioGroup.setVisibility(View.GONE);
            this.fragment.topIvPointRed.setVisibility(View.GONE);
        }
    }
}
