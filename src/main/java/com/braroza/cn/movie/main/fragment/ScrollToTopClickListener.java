/*
 * When clicked, scrolls the fragment's scroll view back to the top, hides the go-to-top button
 * and, if a listener is set, notifies it with true.
 */
package com.braroza.cn.movie.main.fragment;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
    final MovieFrament fragment;

    ScrollToTopClickListener(MovieFrament movieframent) {
        fragment = movieframent;
    }

    public void onClick(View view) {
        fragment.mScrollView.scrollTo(0, 0);
        fragment.btnGotop.setVisibility(View.GONE);
        if (fragment.onTopListener != null) {
            fragment.onTopListener.onTopVisibilityChanged(true);
        }
    }
}
