/*
 * Click handler that dismisses only DialogHelper's shared confirm dialog, which must already
 * exist.
 */
package com.braroza.cn.movie.util;

import android.view.View;
import android.view.View.OnClickListener;

class DialogCloseClickListener implements OnClickListener {
    DialogCloseClickListener()
    {
    }

    public void onClick(View view)
    {
        DialogHelper.dialog.dismiss();
    }
}
