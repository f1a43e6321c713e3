/*
 * Runs IntroActivity.downloadApk with the given URL; UpdateClickListener starts it on a new Thread
 * so the download stays off the click handler.
 */
package com.braroza.cn.movie.main;

/**
 * 进行APK下载的线程
 * 
 */
class DownloadRunnable implements Runnable {

    final UpdateClickListener listener;

    private final String url;

    DownloadRunnable(UpdateClickListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        listener.activity.downloadApk(url);
    }
}
