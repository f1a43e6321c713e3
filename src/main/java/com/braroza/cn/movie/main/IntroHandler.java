/*
 * Drives the intro screen's update-download UI from messages, chosen by their what code. 0 shows
 * loading, 1 sets the total used for percentages, 2 shows progress, 3 closes the dialog and
 * installs the downloaded APK, 5 checks the version and shows the splash image, and any other code
 * shows an error dialog. Message 1 must come before any 2, because the percentage divides by
 * flowStep.
 */
package com.braroza.cn.movie.main;

import android.os.Handler;
import android.os.Message;

import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.R;

class IntroHandler implements Handler.Callback {

    final IntroActivity activity;

    IntroHandler(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(final Message msg) {
        // Any exception thrown by a branch, such as a ClassCastException from an obj that is not
        // an Integer, is caught and ignored so no message crashes the loop.
        try {
            int what = msg.what;
            // 显示加载
            if (what == 0) {
                activity.showLoadingDialog();
            }
            // 设置进度条最大值
            else if (what == 1) {
                activity.flowStep = (Integer) msg.obj;
                // Raised to at least 1 so the division in case 2 never divides by zero.
                if (activity.flowStep < 1) {
                    activity.flowStep = 1;
                }
                activity.loadingDialog.setMessage("下载中：0%");
            }
            // 显示进度
            else if (what == 2) {
                // Integer percentage of progress over total, e.g. 350 of 1000 gives 350*100/1000 =
                // 35.
                int percent = ((Integer) msg.obj) * 100 / activity.flowStep;
                activity.loadingDialog.setMessage("下载中：" + percent + "%");
            }
            // 隐藏dialog
            else if (what == 3) {
                // 关闭加载
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                // 安装应用程序
                activity.installApk(activity.apkPath);
            }
            // 检查版本并显示启动图
            else if (what == 5) {
                activity.checkVersion();
                if (activity.splashDrawable != null) {
                    activity.splashView.setImageDrawable(activity.splashDrawable);
                }
            } else {
                // 关闭加载
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                // A non-cancelable error dialog whose button finishes the activity through
                // DialogOkListener.
                DialogHelper.showResDialogCancelable(activity, false,
                        R.string.update_error, R.string.popup_close, new DialogOkListener(this));
            }

        } catch (Exception e) {
        }

        // Returning false lets the Handler's handleMessage run after this callback.
        return false;
    }

}
