/*
 * Turns download status messages into changes to the settings activity's progress dialog. Code 0
 * shows the loading dialog and code 1 stores the total size in the activity's fileSize. Code 2
 * shows received bytes as a percentage, and code 3 installs the file at apkPath once its
 * signatures check out. Any other code, or a 3 whose file fails the check, closes the dialog and
 * shows a download-failed notice. Code 2 divides by the fileSize that code 1 stores, so code 1
 * must be handled first.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * 文件下载消息监听器
 */
class DownloadMessageHandler implements Handler.Callback {

    final SettingActivity activity;

    DownloadMessageHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // 根据 msg.what，即不同消息代码对UI进行处理
            if (0 == msg.what) {
                activity.showLoadingDialog();
            } else if (1 == msg.what) {
                activity.fileSize = (Integer) msg.obj;
                // A size of zero or less is clamped to 1 so the percentage step below never
                // divides by zero.
                if (activity.fileSize < 1) {
                    activity.fileSize = 1;
                }
                activity.progressDialog.setMessage("下载中：0%");
            } else if (2 == msg.what) {
                // Multiplies before dividing to keep integer precision; e.g. 2560 of 10240 bytes
                // gives 2560*100/10240 = 25.
                int process = ((Integer) msg.obj) * 100 / activity.fileSize;
                activity.progressDialog.setMessage("下载中：" + process + "%");
            } else if (3 == msg.what && isSignedLikeApp(activity, activity.apkPath)) {
                // 关闭进度条
                if (activity.progressDialog != null) {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                }
                // Reached only after the downloaded archive's package name and signatures matched
                // the running app.
                activity.installApk(activity.apkPath);
            } else {
                // 关闭进度条
                if (activity.progressDialog != null) {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                }
                // Reached for an unknown code or for a completed download whose signature check
                // failed; the button closes the dialogs via DialogDismissListener.
                DialogHelper.showResDialogCancelable(activity, false, R.string.download_failed, R.string.iseeit, new DialogDismissListener(this));
            }
        } catch (Exception e) {
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    /**
     * Compares the archive's signature array element by element with the installed app's; a null
     * archive, no signatures, a different package name or a failed lookup all yield false.
     */
    private static boolean isSignedLikeApp(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
