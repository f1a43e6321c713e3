/*
 * Click handler that closes every dialog DialogHelper currently holds, through dismissDialogs.
 */
package com.braroza.cn.movie.util;

import android.view.View;
import android.view.View.OnClickListener;

class CancelDialogListener implements OnClickListener {
    CancelDialogListener()
    {
    }

    public void onClick(View view)
    {
        DialogHelper.dismissDialogs();
    }
}
