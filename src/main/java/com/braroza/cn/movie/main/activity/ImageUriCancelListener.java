/*
 * When the dialog it is attached to is cancelled, deletes the pending cropUri entry through the
 * content resolver and clears the field so it is not reused.
 */
package com.braroza.cn.movie.main.activity;

import android.content.DialogInterface;

class ImageUriCancelListener implements DialogInterface.OnCancelListener {
    final UserInfoActivity activity;

    ImageUriCancelListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        if (activity.cropUri != null) {
            activity.getContentResolver().delete(activity.cropUri, null, null);
            activity.cropUri = null;
        }
    }
}
