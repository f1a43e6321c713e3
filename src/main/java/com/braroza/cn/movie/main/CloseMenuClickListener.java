/*
 * Closes the share overlay when its close area is tapped: the panel gets the slide-out animation,
 * then both the panel and the touch-blocking mask are hidden.
 */
package com.braroza.cn.movie.main;

import android.view.View;
import android.view.animation.AnimationUtils;
import com.braroza.cn.movie.R;

class CloseMenuClickListener implements View.OnClickListener {

    final MainGroup group;

    CloseMenuClickListener(MainGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        group.animLayout.setAnimation(AnimationUtils.loadAnimation(group, R.anim.main_bottom_hidden));
        group.animLayout.setVisibility(View.GONE);
        group.maskView.setVisibility(View.GONE);
    }

}
