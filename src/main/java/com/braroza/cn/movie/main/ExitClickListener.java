/*
 * Runs when exit is confirmed in MainGroup's exit dialog: it clears the web view and image caches,
 * releases the shared AppStateManager instance, finishes the group activity and dismisses dialogs.
 */
package com.braroza.cn.movie.main;

import android.view.View;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.view.webview.WebViewHelper;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.ImageLoader2;

class ExitClickListener implements View.OnClickListener {

    final MainGroup group;

    ExitClickListener(MainGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        // 清除缓存
        WebViewHelper.clearWebCache(group);
        ImageLoader2.clearCache();

        // 关闭相关资源
        AppStateManager.releaseInstance();
        // Called after the caches are cleared, because clearWebCache is given the group as its
        // context.
        group.finish();
        // 关闭Dialog
        DialogHelper.dismissDialogs();
    }

}
