/*
 * Logs the user out. It clears the cached user info and removes the stored birthday flag, mobile
 * and password preferences. Then it clears the web cache and sets several app-state flags to true.
 * Finally it closes the settings screen and shows a confirmation toast.
 */
package com.braroza.cn.movie.main.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.view.webview.WebViewHelper;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * 退出登录的点击监听事件
 */
class LogoutClickListener implements View.OnClickListener {

    final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 清除用户登录信息
        AppStateManager.getInstance().setUserInfo((CgvUserInfo) null);
        SharedPreferences prefs = AppStateManager.getInstance().getPreferences(activity);
        // Each key is removed in its own edit and commit, so each removal is written synchronously
        // before the next one starts.
        prefs.edit().remove("birthday_flag").commit();
        prefs.edit().remove("login_mobile").commit();
        prefs.edit().remove("login_password").commit();
        WebViewHelper.clearWebCache(activity);
        AppStateManager.getInstance().setGuideShown(true);
        AppStateManager.getInstance().setNoticeShown(true);
        AppStateManager.getInstance().setFirstLaunch(true);
        AppStateManager.getInstance().setRefreshing(true);
        activity.finish();
        DialogHelper.showToast(activity, "退出成功");
    }

}
