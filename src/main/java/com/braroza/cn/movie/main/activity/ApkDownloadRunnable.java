/*
 * Downloads the update package on whatever thread runs it; UpdateClickListener starts it on a new
 * Thread. It does this by passing the stored URL to the settings activity's downloadApk.
 */
package com.braroza.cn.movie.main.activity;

class ApkDownloadRunnable implements Runnable {

    final UpdateClickListener parentListener;

    ApkDownloadRunnable(UpdateClickListener parentListener, String downloadUrl) {
        this.parentListener = parentListener;
        this.downloadUrl = downloadUrl;
    }

    private final String downloadUrl;

    @Override
    public void run() {
        parentListener.activity.downloadApk(downloadUrl);
    }

}
