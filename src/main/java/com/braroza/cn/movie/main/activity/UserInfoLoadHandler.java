/*
 * Passes a login's JSON result to onQqTokenReceived on the second activity, then calls
 * loadQqUserInfo, so the response is handled before loading starts.
 */
package com.braroza.cn.movie.main.activity;

import org.json.JSONObject;

/**
 * 登录回调，处理返回的JSON结果
 */
class UserInfoLoadHandler extends TencentLoginListener {

    final UserInfoActivity activity2;

    UserInfoLoadHandler(UserInfoActivity activity, UserInfoActivity activity2) {
        super(activity);
        this.activity2 = activity2;
    }

    @Override
    protected void onJsonResult(JSONObject response) {
        activity2.onQqTokenReceived(response);
        activity2.loadQqUserInfo();
    }

}
