/*
 * Handles Weibo OAuth results for UserInfoActivity. With a valid token it logs a success message
 * that masks the token and gives the expiry time. It then saves the token through
 * AccessTokenKeeper, creates a UserDataRecord on the activity and requests the profile for the
 * token's uid. Cancel and SDK errors show a toast only. A missing or invalid token is only logged.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.weibo.AccessTokenKeeper;
import com.braroza.cn.movie.common.weibo.UserDataRecord;
import com.braroza.cn.movie.util.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博授权登录回调函数
 *
 */
class WeiboAuthCallback implements WeiboAuthListener {
	final UserInfoActivity activity;
	
	WeiboAuthCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		System.out.println("onCancel");
		Toast.makeText(activity, R.string.auth_canceled, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Bundle values) {
		System.out.println("onComplete");
		// 从 Bundle 中解析 Token
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		System.out.println(accessToken != null ? "accessToken parsed" : "accessToken null");
		// Only a parsed token whose session is valid is saved and used. Otherwise nothing is
		// stored.
		if (accessToken != null && accessToken.isSessionValid()) {
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String date = format.format(new java.util.Date(accessToken.getExpiresTime()));
			// Token 不写入日志
			String message = String.format(activity.getString(R.string.auth_success), "***", date);
			Logger.info("AuthListener", message);
			// 保存 Token
			AccessTokenKeeper.saveAccessToken(activity.getApplicationContext(), accessToken);
			
			// The new record is stored on the activity and replaces any earlier one.
			activity.userDataRecord = new UserDataRecord(activity,"WEIBO_APP_KEY", accessToken);
			// The uid arrives as a string while requestUser takes a long. A non-numeric uid makes
			// parseLong throw NumberFormatException.
			long uid = Long.parseLong(accessToken.getUid());
			// The profile result goes to activity.weiboRequestListener, not to this callback.
			activity.userDataRecord.requestUser(uid, activity.weiboRequestListener);
			
		} else {
			Logger.info("AuthListener", "accessToken isSessionValid false");
		}

		
	}

	@Override
	public void onWeiboException(WeiboException e) {
		// The SDK's message is shown to the user unchanged in the toast.
		System.out.println(e.getMessage());
		Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
