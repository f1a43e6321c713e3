/*
 * Starts the tapped menu item's intent for a result under request code 2, which the activity's
 * result handling must match.
 */
package com.braroza.cn.movie.main.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

import com.braroza.cn.movie.common.view.menu.MenuItem;

/**
 * Launches the intent of the tapped menu item for a result.
 */
class OptionItemClickListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;
    /**
     * Elements are cast to MenuItem on click, and the dialog position which must index this list
     * in display order.
     */
    private final ArrayList items;

    OptionItemClickListener(UserInfoActivity activity, ArrayList optionItems) {
        this.activity = activity;
        this.items = optionItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(((MenuItem) this.items.get(which)).intent, 2);
    }
}
