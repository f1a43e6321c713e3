/*
 * Downloads the file named by a Notice in the background into the app's loading-image directory,
 * then records the notice in SQLite through the owning MainActivity. doInBackground builds the
 * remote URL from the notice's file path, optionally deletes the previous local file, stores the
 * new local path on the notice and hands the transfer to activity.downloadFile. onPostExecute then
 * updates the stored row when overwriting, or inserts a new one otherwise, but only when the
 * download reported success and the helper is present.
 */
package com.braroza.cn.movie.main;

import android.os.AsyncTask;

import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.bean.Notice;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.Logger;

import java.io.File;

/**
 * 图片下载任务
 */
class ApkDownloadTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Changed in doInBackground, which sets its local path, before onPostExecute writes it to the
     * database.
     */
    private Notice downloadInfo;
    private boolean overwrite;
    private final MainActivity activity;

    public ApkDownloadTask(MainActivity activity, Notice info, boolean overwrite) {
        this.activity = activity;
        this.downloadInfo = info;
        this.overwrite = overwrite;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (downloadInfo != null) {
            String rootDir = CommonUtils.getLoadingImageDir(activity);
            File dirFile = new File(rootDir);
            // Created on first use so the downloaded file has a directory to land in.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // 文件路径
            String fileUrl = ApiUrls.getImageUrl(downloadInfo.getFILE_PATH());
            // 文件名
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            if (overwrite) {
                // 删除原有文件
                File imageFile = new File(downloadInfo.getLOCAL_IMAGE_PATH());
                if (imageFile.exists()) {
                    imageFile.delete();
                }
            }
            // 设置文件名
            downloadInfo.setLOCAL_IMAGE_PATH(rootDir + fileName);
            return activity.downloadFile(rootDir + fileName, fileUrl);
        } else {
            // A null notice counts as a failed download, so onPostExecute writes nothing.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result && activity.sqliteHelper != null) {
            Logger.info("", "文件下载成功。准备存入数据库");
            if (overwrite) {
                // 更新数据
                activity.sqliteHelper.updateNotice(downloadInfo);
            } else {
                // 保存数据
                activity.sqliteHelper.insertNotice(downloadInfo);
            }
        }
    }

}
