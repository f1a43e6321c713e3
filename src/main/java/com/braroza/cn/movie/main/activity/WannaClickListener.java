/*
 * Toggles the current user's want-to-see mark on the shown movie. With no user it opens login, and
 * with member type 3 it starts the become-member flow with request code 10004. Otherwise it flips
 * IS_USER_EXPERTED between 1 and 0, moves EXPERTCOUNT by one in the same direction, updates the
 * count label and checkbox, and posts the new state. The local change is made before the request
 * and is not undone if the request fails.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class WannaClickListener implements View.OnClickListener {

	final MovieDetailsActivity activity;

	WannaClickListener(MovieDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppStateManager.getInstance().getUserInfo() == null) {
			CommonUtils.openLoginActivity(activity.mContext);
		} else if ("3".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())) {
			CommonUtils.startBecomeMemberActivity(activity, 10004);
		} else {
			if ("1".equals(activity.movieDetails.getIS_USER_EXPERTED())) {
				activity.movieDetails.setIS_USER_EXPERTED("0");
				// EXPERTCOUNT is kept as a string, so it is parsed, changed and written back; for
				// example, 12 becomes 11 here.
				activity.movieDetails.setEXPERTCOUNT((Integer.parseInt(activity.movieDetails.getEXPERTCOUNT()) - 1) + "");
				activity.tv_wanna_number2.setText(activity.movieDetails.getEXPERTCOUNT() + "");
				activity.wannaCheckBox.setBackgroundResource(R.drawable.wanna_see_normalhover);
			} else {
				activity.movieDetails.setIS_USER_EXPERTED("1");
				activity.movieDetails.setEXPERTCOUNT((Integer.parseInt(activity.movieDetails.getEXPERTCOUNT()) + 1) + "");
				activity.tv_wanna_number2.setText(activity.movieDetails.getEXPERTCOUNT() + "");
				activity.wannaCheckBox.setBackgroundResource(R.drawable.wanna_see_checked_hover);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			// Member type 1 sends its member number and type 2 sends its third-party member number
			// under the same key; other types send neither.
			if ("1".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())) {
				params.put("", AppStateManager.getInstance().getUserInfo().getMBR_NO());
			} else if ("2".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())) {
				params.put("", AppStateManager.getInstance().getUserInfo()
						.getTHIRD_PARTY_MBR_NO());
			}
			params.put("USER_TYPE", AppStateManager.getInstance().getUserInfo()
					.getM_TYPE());
			params.put("", activity.movieDetails.getMOV_CD());
			params.put("TYPE", activity.movieDetails.getIS_USER_EXPERTED());
			params.put("OPEN_DY", activity.movieDetails.getOPEN_DY());
			CommonUtils.postRequest(activity.client, activity.mContext,
					"https://onapp.cinema.example/app/userexpectmovie/userexpertmovie.fo", params,
					new WannaResponseHandler(this));
		}
	}

}
