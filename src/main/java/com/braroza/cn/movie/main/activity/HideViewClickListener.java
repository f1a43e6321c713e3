/*
 * Click handler that closes the bind panel with a push-down-out animation and hides the mask view
 * behind it.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.braroza.cn.movie.R;

class HideViewClickListener implements android.view.View.OnClickListener {
    final UserInfoActivity activity;

    HideViewClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // This is the same hide sequence that a successful bind or unbind reply runs.
        activity.bindPanel.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_down_out_product));
        activity.bindPanel.setVisibility(View.GONE);
        activity.maskView.setVisibility(View.GONE);
    }
}
