/*
 * Deletes cached loading-screen images on a background thread started by LoadingImageHandler. The
 * notice numbers it is given pick which local records go. A non-empty list selects the stored
 * notices not in it, and an empty list selects every stored notice.
 */
package com.braroza.cn.movie.main;

import com.braroza.cn.movie.common.bean.Notice;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片缓存清理作业类。
 * 
 */
class ImageCacheCleaner implements Runnable {

    final LoadingImageHandler handler;

    private final ArrayList imageList;

    ImageCacheCleaner(LoadingImageHandler loadingHandler, ArrayList imageList) {
        this.handler = loadingHandler;
        this.imageList = imageList;
    }

    @Override
    public void run() {
        ArrayList<Notice> dbLoadingImages = null;
        if (imageList != null && imageList.size() > 0) {
            dbLoadingImages = handler.activity.sqliteHelper.findNoticesNotIn(imageList);
        } else {
            dbLoadingImages = handler.activity.sqliteHelper.getAllNotices();
        }
        imageList.clear();
        // 根据本地的记录将多余的文件进行删除
        if (dbLoadingImages != null) {
            for (Notice toDeleteNotice : dbLoadingImages) {
                File file = new File(toDeleteNotice.getLOCAL_IMAGE_PATH());
                if (file.exists()) {
                    // The database row is removed only when its image file was found, so a record
                    // whose file is already gone stays in the table.
                    file.delete();
                    // 然后将此记录从数据库删除
                    handler.activity.sqliteHelper.deleteNotice(toDeleteNotice.getNTFY_NO());
                }
            }
        }
    }

}
