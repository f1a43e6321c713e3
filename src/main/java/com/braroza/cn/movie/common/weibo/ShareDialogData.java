package com.braroza.cn.movie.common.weibo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user's profile as users/show returns it.
 */
public class ShareDialogData {

	/** 用户 UID */
	public String uid;

	/** 用户昵称 */
	public String nickname;

	/** 头像地址 */
	public String avatarUrl;

	/**
	 * Returns null for an empty or unreadable response.
	 */
	public static ShareDialogData parse(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(jsonString);
			ShareDialogData user = new ShareDialogData();
			// The string id is preferred, then the numeric id. Missing both gives "".
			user.uid = json.optString("idstr", json.optString("id"));
			// Missing fields become empty strings, not null.
			user.nickname = json.optString("screen_name");
			user.avatarUrl = json.optString("profile_image_url");
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
