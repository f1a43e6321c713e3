/*
 * Click handler that dismisses only DialogHelper's shared confirm dialog, which must already be
 * set.
 */
package com.braroza.cn.movie.util;

import android.view.View;
import android.view.View.OnClickListener;

class DialogDismissClickListener implements OnClickListener {

    public void onClick(View view)
    {
        DialogHelper.dialog.dismiss();
    }

    DialogDismissClickListener()
    {
    }
}
