/*
 * Handles the client-version check reply. On a 200 response with RS_CD "00" and a versionInfo
 * object, it copies the version name, update type, download path and description into the settings
 * activity and shows its version button. Any other reply, a parse error or a network failure
 * leaves the activity unchanged.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.util.Logger;

/**
 * 版本号检查线程
 */
class VersionCheckHandler extends AsyncHttpResponseHandler {

    final SettingActivity activity;

    VersionCheckHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        arg3.printStackTrace();
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        // The body is decoded with the default charset, then URL-decoded, before parsing as JSON.
        String result = URLDecoder.decode(new String(arg2));
        Logger.info("", "https://app.example/app/version/getClientVersion.fo" + result);
        if (arg0 == 200 && null != result) {
            JSONObject clientVersion = null;
            try {
                clientVersion = new JSONObject(result);
                if ("00".equals(clientVersion.getString("RS_CD"))) {
                    // Without versionInfo the version button keeps its current visibility, so no
                    // update is offered from this reply.
                    if (clientVersion.has("versionInfo")) {
                        clientVersion = clientVersion.getJSONObject("versionInfo");
                        activity.versionName = clientVersion.getString("VER_NM");
                        activity.updateType = clientVersion.getString("UPD_TYP");
                        activity.downloadUrl = clientVersion.getString("FILE_PATH");
                        activity.message = clientVersion.getString("VER_DESC");
                        activity.versionButton.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
