/*
 * Handles the button of IntroHandler's update-error dialog by dismissing dialogs through
 * DialogHelper and finishing the intro activity.
 */
package com.braroza.cn.movie.main;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class DialogOkListener implements View.OnClickListener {
    final IntroHandler parent;

    DialogOkListener(IntroHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismissDialogs();
        parent.activity.finish();
    }
}
