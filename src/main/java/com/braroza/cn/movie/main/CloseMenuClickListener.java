package com.braroza.cn.movie.main;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Hides the share overlay with an animation, the same way the back key does.
 */
class CloseMenuClickListener implements View.OnClickListener {

    final MainGroup group;

    CloseMenuClickListener(MainGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        group.animLayout.setAnimation(AnimationUtils.loadAnimation(group, 2130968582));
        group.animLayout.setVisibility(View.GONE);
        group.maskView.setVisibility(View.GONE);
    }

}
