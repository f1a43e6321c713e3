/*
 * Handles the reply to a member-info update made from UserInfoActivity. On RS_CD "00" it copies
 * edited values from the activity's views into activity.userInfo, stores the birthday text in
 * preferences, publishes the updated user to AppStateManager and hides the save button. Any other
 * code shows the server's RS_MSG. Loading is hidden on failure and at the end of every success
 * callback.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新会员信息的回调
 */
class UserInfoUpdateHandler extends AsyncHttpResponseHandler {
	final UserInfoActivity activity;
	
	UserInfoUpdateHandler(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] content, Throwable err) {
		err.printStackTrace();
		activity.hideLoading();
		DialogHelper.showToastRes(activity,R.string.edit_failed);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] content) {
		String rs = new String(content);
		Logger.info("","https://onapp.cinema.example/app/member/updateMemberInfo.fo"+" : "+rs);
		if (arg0 == 200 && rs != null) {
			try {
				JSONObject jo = new JSONObject(rs);
				if ("00".equals(jo.getString("RS_CD"))) {
					// api调用success的回调中，判断BIRTH_CORCT_YN，为1时生日区域加锁
					if(jo.has("BIRTH_CORCT_YN")){
						activity.userInfo.setBIRTH_CORCT_YN(jo.getString("BIRTH_CORCT_YN"));
					}
					if("1".equals(activity.userInfo.getBIRTH_CORCT_YN())){
						// 生日图标隐藏
						activity.birthdayLockIcon.setVisibility(View.INVISIBLE);
					}
					// 生日记录生日标记
					activity.prefs.edit().putString("birthday_flag", activity.birthdayText.getText().toString()).commit();
					// The name is always copied from its text field. Nickname and cinema are
					// copied only when the activity has flagged them as changed.
					activity.userInfo.setMBR_NM(activity.nameText.getText().toString());
					if(activity.nicknameChanged){
						// 只有昵称改了才更新userInfo
						activity.userInfo.setMBR_NKNM(activity.nicknameText.getText().toString());
					}
					if(activity.cinemaChanged){
						// 如果修改的是影院，需要更新用户信息里的影院信息
						activity.userInfo.setThatInfo(activity.cinema);
						// Sets the shared member-cinema-changed flag together with the cinema
						// update.
						AppStateManager.getInstance().setMemberCinemaChanged(true);
					}
					// Publishing after all the setters means AppStateManager receives the user
					// with every change applied.
					AppStateManager.getInstance().setUserInfo(activity.userInfo);
					DialogHelper.showToastRes(activity,R.string.edit_success);
					activity.saveButton.setVisibility(View.GONE);
				}else{
					DialogHelper.showToast(activity,jo.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.showToastRes(activity,R.string.edit_failed);
			}
		}
		// Runs after non-200 statuses, JSON errors and server error codes alike, so every success
		// callback clears the loading indicator.
		activity.hideLoading();
	}
}
