/*
 * Handles bind and unbind replies for third-party accounts, with isBind choosing bind or unbind
 * wording in every toast. Loading is hidden first, then the URL-encoded body is decoded as UTF-8
 * and parsed. An RS_CD of "00" closes the bind panel if it is showing and reports success. Any
 * other code shows the server's RS_MSG. A network failure, a non-200 status or any exception
 * reports the bind or unbind error.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONObject;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

class ThirdPartyBindResponseHandler extends AsyncHttpResponseHandler {
    final UserInfoActivity activity;
    /**
     * True for bind requests and false for unbind; it only selects the toast text.
     */
    private final boolean isBind;

    ThirdPartyBindResponseHandler(UserInfoActivity activity, boolean isBind) {
        this.activity = activity;
        this.isBind = isBind;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.hideLoading();
        error.printStackTrace();
        if (isBind) {
            DialogHelper.showToastRes(activity, R.string.text_bind_error);
        } else {
            DialogHelper.showToastRes(activity, R.string.text_unbind_error);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.hideLoading();

        String result = new String(responseBody);
        Logger.info("", "https://api.cinema.example/app/member/thirdPartyBindingMember.fo : " + result);
        if (statusCode == 200 && result != null) {
            try {
                // Decoding comes before parsing, so percent-escapes become characters before the
                // JSON parser sees them. A malformed escape throws here and ends in the error
                // toast.
                result = URLDecoder.decode(result, "utf-8");

                JSONObject res = new JSONObject(result);
                String rsCode = res.getString("RS_CD");

                if ("00".equals(rsCode)) {
                    // The panel is closed only when it exists and is visible, so a reply that
                    // arrives with no panel open leaves the views as they are.
                    if (activity.bindPanel != null && activity.bindPanel.getVisibility() == View.VISIBLE) {
                        activity.bindPanel.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_down_out_product));
                        activity.bindPanel.setVisibility(View.GONE);
                        activity.maskView.setVisibility(View.GONE);
                    }

                    if (isBind) {
                        DialogHelper.showToastRes(activity, R.string.text_bind_success);
                    } else {
                        DialogHelper.showToastRes(activity, R.string.text_unbind_success);
                    }
                } else {
                    String rsMsg = res.getString("RS_MSG");
                    DialogHelper.showToast(activity, rsMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (isBind) {
                    DialogHelper.showToastRes(activity, R.string.text_bind_error);
                } else {
                    DialogHelper.showToastRes(activity, R.string.text_unbind_error);
                }
            }
        } else {
            if (isBind) {
                DialogHelper.showToastRes(activity, R.string.text_bind_error);
            } else {
                DialogHelper.showToastRes(activity, R.string.text_unbind_error);
            }
        }
    }
}
