/*
 * Handles the update button. It creates the download directory if needed and sets
 * IntroActivity.apkPath to a fixed file name inside it. If that file exists and its archive
 * version name equals the offered versionName, it is installed at once. Otherwise DownloadRunnable
 * fetches downloadUrl on a new thread and the dialog is dismissed.
 */
package com.braroza.cn.movie.main;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.braroza.cn.movie.util.CommonUtils;

import java.io.File;

/**
 * 升级对话框监听器
 * 
 */
class UpdateClickListener implements View.OnClickListener {

    final IntroActivity activity;

    /** 最新版本名称 **/
    private final String versionName;
    /** APK下载的URL **/
    private final String downloadUrl;

    UpdateClickListener(IntroActivity activity, String versionName, String downloadUrl) {
        this.activity = activity;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View view) {
        // 判断本地是否缓存了安装包
        String downloadDir = CommonUtils.getDownloadDir(activity.context);
        File dirFile = new File(downloadDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // The path is built by plain concatenation, so getDownloadDir must end with a separator.
        // It is stored on the activity so the install or download step uses the same location.
        activity.apkPath = downloadDir + "MovieApp.apk";
        // 如果发现存在最新版本的APK缓存文件，则直接安装
        File apkFile = new File(activity.apkPath);
        if (apkFile.exists()) {
            PackageManager pm = activity.getPackageManager();
            // getPackageArchiveInfo returns null for an unreadable or partial file, and that case
            // falls through to a fresh download.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(activity.apkPath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String installedVersion = packageInfo.versionName;
                if (versionName.equals(installedVersion)) {
                    activity.installApk(activity.apkPath);
                    return;
                }
            }
        }
        // 在新线程中下载APK
        new Thread(new DownloadRunnable(this, downloadUrl)).start();
        activity.networkDialog.dismiss();
    }
}
