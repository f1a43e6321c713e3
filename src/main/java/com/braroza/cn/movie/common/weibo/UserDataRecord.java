/*
 * Builds the users/show request for one Weibo user and sends it as a GET through the base request
 * class. That class receives the app key and access token in the constructor.
 */
package com.braroza.cn.movie.common.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * The Weibo users/show request: the profile of one user.
 */
public class UserDataRecord extends BaseWeiboRequest {
	private static final String USERS_SHOW_URL = "https://api.weibo.com/2/users/show.json";

	public UserDataRecord(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	/**
	 * The profile JSON goes to listener.onComplete.
	 */
	public void requestUser(long uid, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		// The numeric uid is sent as its decimal string.
		params.put("uid", String.valueOf(uid));
		request(USERS_SHOW_URL, params, "GET", listener);
	}
}
