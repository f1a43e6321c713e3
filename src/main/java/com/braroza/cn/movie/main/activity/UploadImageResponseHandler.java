/*
 * Handles the avatar upload reply. The body is URL-decoded and parsed. RS_CD "00" stores the
 * returned IMAGE_URL on the user info, saves that info into the shared AppStateManager, reloads
 * the avatar and toasts success. Other codes show RS_MSG, and a failure or bad JSON shows the
 * upload-failure toast.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.AppStateManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

class UploadImageResponseHandler extends AsyncHttpResponseHandler {
    final UserInfoActivity activity;

    UploadImageResponseHandler(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        // Neither callback touches a loading indicator, unlike the other request handlers.
        arg3.printStackTrace();
        DialogHelper.showToastRes(activity, R.string.text_upload_failure);
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        String result = new String(arg2);
        // Decoding happens before the status check, so even a non-200 body is decoded and logged.
        result = URLDecoder.decode(result);
        Logger.info("", "https://api.cinema.example/app/member/uploadUserImage.fo : " + result);

        if (arg0 == 200 && result != null) {
            try {
                JSONObject res = new JSONObject(result);
                String rsCode = res.getString("RS_CD");

                if ("00".equals(rsCode)) {
                    // The new URL goes into userInfo and the shared state before loadAvatar is
                    // called, so both agree when the avatar reloads.
                    activity.userInfo.setMBR_IMG(res.getString("IMAGE_URL"));
                    AppStateManager.getInstance().setUserInfo(activity.userInfo);
                    activity.loadAvatar();
                    DialogHelper.showToastRes(activity, R.string.text_upload_success);
                } else {
                    String rsMsg = res.getString("RS_MSG");
                    DialogHelper.showToast(activity, rsMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DialogHelper.showToastRes(activity, R.string.text_upload_failure);
            }
        }
    }
}
