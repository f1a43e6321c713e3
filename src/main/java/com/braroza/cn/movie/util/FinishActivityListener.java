/*
 * Click handler that closes DialogHelper's dialogs, then finishes the activity given at
 * construction.
 */
package com.braroza.cn.movie.util;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class FinishActivityListener implements OnClickListener {
    private final Activity activity;
    
    FinishActivityListener(Activity activity1) {
        activity = activity1;
    }

    public void onClick(View v) {
        DialogHelper.dismissDialogs();
        activity.finish();
    }
}
