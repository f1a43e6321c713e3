/*
 * Toggles a movie's want-to-see state when its check box is tapped in the hot movie list. A user
 * who is not logged in is sent to login, and a user of M_TYPE "3" is sent to the become-member
 * screen. For everyone else the flag, count and box image flip at once, before the request is
 * sent. The request is then posted with ExpectResponseHandler, which unchecks the box if the
 * server does not confirm.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class ExpectClickListener implements View.OnClickListener {
	final HotMovieAdapter adapter;
	private final MovieDetail movie;
	private final TextView expertCountView;
	private final CheckBox expertCheckBox;

	ExpectClickListener(HotMovieAdapter adapter, MovieDetail movie,
			TextView expertCountView, CheckBox expertCheckBox) {
		this.adapter = adapter;
		this.movie = movie;
		this.expertCountView = expertCountView;
		this.expertCheckBox = expertCheckBox;
	}

	@Override
	public void onClick(View v) {
		if(AppStateManager.getInstance().getUserInfo() == null){
			CommonUtils.startLoginActivity(this.adapter.activity, 10008);
		}else if("3".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())){
			CommonUtils.startBecomeMemberActivity(this.adapter.activity, 10004);
		}else{
			// Flag "1" means the movie is already added, so this tap removes it. For example, a
			// count of "12" becomes "11" and TYPE is sent as "0". The count must be a decimal
			// string, or Integer.parseInt throws.
			if ("1".equals(movie.getIS_USER_EXPERTED())) {
				movie.setIS_USER_EXPERTED("0");
				movie.setEXPERTCOUNT((Integer.parseInt(movie.getEXPERTCOUNT()) - 1) + "");
				expertCountView.setText(movie.getEXPERTCOUNT() + "");
				expertCheckBox.setBackgroundResource(R.drawable.cbox_normal);
			} else {
				movie.setIS_USER_EXPERTED("1");
				movie.setEXPERTCOUNT((Integer.parseInt(movie.getEXPERTCOUNT()) + 1) + "");
				expertCountView.setText(movie.getEXPERTCOUNT() + "");
				expertCheckBox.setBackgroundResource(R.drawable.cbox_selected);
				// The callback fires only when adding, and it gets the check box's on-screen x and
				// y in a two-element array.
				if(adapter.activity.callback != null){
					int[] location = new int[2];
					expertCheckBox.getLocationOnScreen(location);
					adapter.activity.callback.wannaCheck(true, location);
				}
			}
			Map<String, Object> params = new HashMap<String, Object>();
			// Only M_TYPE "1" and "2" add an account identifier; any other type sends the request
			// without one.
			if("1".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())){
				params.put("", AppStateManager.getInstance().getUserInfo().getMBR_NO()); //会员卡号
			}else if("2".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())){
				params.put("", AppStateManager.getInstance().getUserInfo().getTHIRD_PARTY_MBR_NO()); //第三方登陆时为第三方唯一标志
			}

			params.put("USER_TYPE", AppStateManager.getInstance().getUserInfo().getM_TYPE());
			params.put("", movie.getMOV_CD());	// 影片CODE
			// TYPE is read after the toggle above, so it carries the new state rather than the old
			// one.
			params.put("TYPE", movie.getIS_USER_EXPERTED());	// 0为取消想看，1为加入想看
			params.put("OPEN_DY", movie.getOPEN_DY());	// 上映日期
	
			CommonUtils.postRequest(
					this.adapter.activity.httpClient, 
					this.adapter.activity, 
					"https://onapp.cinema.example/app/userexpectmovie/userexpertmovie.fo", 
					params, 
					new ExpectResponseHandler(this, movie, expertCheckBox));
		}
	}

}
