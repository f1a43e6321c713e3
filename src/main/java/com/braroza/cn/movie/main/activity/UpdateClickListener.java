/*
 * Handles the update-now button. It makes sure the download directory exists and points the
 * activity's apkPath at UpdatePackage.apk there. If that file already holds the announced version
 * and passes the signature check, it is installed directly. Otherwise a background download starts
 * through ApkDownloadRunnable and the update dialog closes. DownloadMessageHandler reads the same
 * apkPath field when a download completes.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import com.braroza.cn.movie.util.CommonUtils;

/**
 * 立即更新按钮的点击监听事件
 */
class UpdateClickListener implements View.OnClickListener {

    final SettingActivity activity;

    UpdateClickListener(SettingActivity activity, String versionName, String downloadUrl) {
        this.activity = activity;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
    }

    private final String versionName;

    private final String downloadUrl;

    @Override
    public void onClick(View v) {
        // 执行更新操作
        String fileDir = CommonUtils.getDownloadDir(activity);
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // apkPath is shared with DownloadMessageHandler, so it must be set before the download
        // starts; fileDir must end with a path separator because the name is appended directly.
        activity.apkPath = fileDir + "UpdatePackage.apk";
        // 已下载的安装包版本和新版本一致则直接安装，否则重新下载安装包
        if (new File(activity.apkPath).exists()) {
            // GET_ACTIVITIES is enough to read versionName; a file that cannot be parsed yields
            // null and leads to a fresh download.
            PackageInfo info = activity.getPackageManager().getPackageArchiveInfo(activity.apkPath, PackageManager.GET_ACTIVITIES);
            if (null != info) {
                String currentVersionName = info.versionName;
                // Both version name and signatures must match; e.g. a cached 2.1 package when the
                // server announces 2.2 is downloaded again.
                if (versionName.equals(currentVersionName) && isSignedLikeApp(activity, activity.apkPath)) {
                    activity.installApk(activity.apkPath);
                    return;
                }
            }
        }
        // The download runs off the UI thread; the dialog closes right after it starts, not when
        // it finishes.
        new Thread(new ApkDownloadRunnable(this, downloadUrl)).start();
        activity.dialog.dismiss();
    }

    /**
     * Same check as in DownloadMessageHandler: the package name and the signature array must both
     * equal the installed app's.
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
