/*
 * Handles the login reply on the intro screen. On a 200 reply with code "00", it builds a
 * CgvUserInfo from "memberInfo" and adds the member type and the password used for this login. It
 * then publishes the user and cinema through AppStateManager and stores the birthday. When
 * auto_login is on, it also saves the mobile and password after DES encryption, then starts
 * LoginWebviewTask with a URL from the launching intent. Other codes, JSON errors and non-200
 * statuses go straight to navigateNext(), and a transport failure shows the finish dialog.
 */
package com.braroza.cn.movie.main;

import android.content.SharedPreferences;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录响应处理器
 * 
 */
class LoginHandler extends AsyncHttpResponseHandler {

    final IntroActivity activity;

    /** 登录使用的密码与手机号码 **/
    private final String password;
    private final String mobile;

    LoginHandler(IntroActivity activity, String password, String mobile) {
        this.activity = activity;
        this.password = password;
        this.mobile = mobile;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
        error.printStackTrace();
        DialogHelper.showFinishDialog(activity);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        String resultStr = new String(data);
        Logger.info("", "https://onapp.movieapp.example/app/member/login.fo" + resultStr);
        if (statusCode == 200 && resultStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(resultStr);
                String result = jsonObj.getString("");
                if ("00".equals(result)) {
                    String userJson = jsonObj.getString("memberInfo");
                    Gson gson = new Gson();
                    CgvUserInfo userInfo = gson.fromJson(userJson, CgvUserInfo.class);
                    String mType = jsonObj.getString("M_TYPE");
                    userInfo.setM_TYPE(mType);
                    Cinema cinema = userInfo.getThatInfo();
                    // This overwrites any password parsed from JSON with the one entered for this
                    // login, so the stored user info holds that credential.
                    userInfo.setMBR_PWD(password);
                    // 设置登录信息
                    AppStateManager.getInstance().setUserInfo(userInfo);
                    AppStateManager.getInstance().setCinema(cinema);
                    // These session flags live in AppStateManager, so every screen reading them
                    // sees the state set by this login.
                    AppStateManager.getInstance().setGuideShown(true);
                    AppStateManager.getInstance().setNoticeShown(true);
                    AppStateManager.getInstance().setFirstLaunch(true);

                    SharedPreferences sp = AppStateManager.getInstance().getPreferences(activity);
                    sp.edit().putString("birthday_flag", userInfo.getBIRTHDAY()).commit();
                    // 若选择了自动登录，则立刻保存用户名密码
                    if (sp.getBoolean("auto_login", true)) {
                        try {
                            String loginMobile = CommonUtils.desEncrypt(mobile);
                            String loginPassword = CommonUtils.desEncrypt(password);
                            // 保存加密后的用户名 密码
                            sp.edit().putString("login_mobile", loginMobile).commit();
                            sp.edit().putString("login_password", loginPassword).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If encryption fails, the code calls navigateNext here and then still
                            // goes on to start the web login below.
                            activity.navigateNext();
                        }
                    }

                    String loginUrl = activity.getIntent().getStringExtra("");
                    // 开始网页登录
                    new LoginWebviewTask(this, activity).execute(loginUrl, "");
                } else {
                    activity.navigateNext();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                activity.navigateNext();
            }
        } else {
            activity.navigateNext();
        }
    }
}
