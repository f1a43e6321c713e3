/*
 * Processes the loading-screen image list for MainActivity. On a 200 reply with code "00", it puts
 * a fresh LoadingDbHelper on the activity. If "loadingImage" is present, it parses that value as a
 * list of Notice and looks each one up by number in the local database. Unknown notices start an
 * ApkDownloadTask with false, while known ones first take their stored local path and start one
 * with true. The collected numbers then go to ImageCacheCleaner on a new thread, and failures are
 * only printed.
 */
package com.braroza.cn.movie.main;

import com.braroza.cn.movie.common.bean.Notice;
import com.braroza.cn.movie.util.LoadingDbHelper;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有开机画面的响应处理器。
 * 
 */
class LoadingImageHandler extends AsyncHttpResponseHandler {

    final MainActivity activity;

    LoadingImageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
        error.printStackTrace();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        String resultStr = new String(data);
        Logger.info("", "https://onapp.movieapp.example/app/member/queryLoadingImage.fo" + resultStr);
        try {
            if (statusCode == 200 && resultStr != null) {
                JSONObject jsonObj = new JSONObject(resultStr);
                String result = jsonObj.getString("");
                if ("00".equals(result)) {
                    // The helper is assigned to the activity here, and ImageCacheCleaner reads it
                    // through handler.activity.sqliteHelper, so this step must run before the
                    // cleaner starts.
                    activity.sqliteHelper = new LoadingDbHelper(activity);
                    // 服务器返回了最新开机画面的信息
                    if (jsonObj.has("loadingImage")) {
                        Gson gson = new Gson();
                        // Gson needs the full generic type List<Notice> from the token; a plain
                        // class literal would lose the element type.
                        Type type = new LoadingImageTypeToken(this).getType();
                        List<Notice> remoteLoadingImages = gson
                                .fromJson(jsonObj.getString("loadingImage"), type);
                        ArrayList<String> remoteImageNos = new ArrayList<String>();
                        if (remoteLoadingImages != null && remoteLoadingImages.size() > 0) {
                            for (Notice notice : remoteLoadingImages) {
                                remoteImageNos.add(notice.getNTFY_NO());
                                // 根据本地缓存记录下载或更新图片
                                Notice localNotice = activity.sqliteHelper
                                        .getNoticeByNtfyNo(notice.getNTFY_NO());
                                if (localNotice == null) {
                                    new ApkDownloadTask(activity, notice, false).execute();
                                } else {
                                    // The remote notice takes the cached record's local path
                                    // before its task runs, so the task receives the existing file
                                    // location.
                                    notice.setLOCAL_IMAGE_PATH(localNotice.getLOCAL_IMAGE_PATH());
                                    new ApkDownloadTask(activity, notice, true).execute();
                                }
                            }
                        }
                        // 开启一个线程进行缓存清理
                        new Thread(new ImageCacheCleaner(this, remoteImageNos)).start();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
