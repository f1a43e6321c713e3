/*
 * Click handler that closes every dialog DialogHelper holds, through dismissDialogs, for close
 * buttons.
 */
package com.braroza.cn.movie.util;

import android.view.View;
import android.view.View.OnClickListener;

class CloseDialogListener implements OnClickListener {
    CloseDialogListener()
    {
    }

    public void onClick(View view)
    {
        DialogHelper.dismissDialogs();
    }
}
