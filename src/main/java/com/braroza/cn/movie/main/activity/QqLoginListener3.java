/*
 * Receives the Tencent login result. On completion it reads openid from the JSON reply and stores
 * it on the activity, and when it is non-empty, binds the account with type "0". Cancel and error
 * are only logged.
 */
package com.braroza.cn.movie.main.activity;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.util.CommonUtils;

class QqLoginListener3 implements IUiListener {
    final UserInfoActivity activity;

    QqLoginListener3(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Log.w("", "mTencent onCancel");
    }

    @Override
    public void onComplete(Object arg0) {
        JSONObject res = (JSONObject) arg0;
        //成功
        try {
            // A reply without openid throws JSONException, which is printed, and no bind request
            // is sent.
            activity.qqOpenId = res.getString("openid");
            if (CommonUtils.isNotEmpty(activity.qqOpenId)) {
                activity.bindThirdParty(true, activity.qqOpenId, "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError arg0) {
        Log.w("", "mTencent onError");
    }
}
