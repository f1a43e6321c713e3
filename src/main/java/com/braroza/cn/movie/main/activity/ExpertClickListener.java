/*
 * Handles a tap on a movie's expect checkbox in the coming-movies list. It first checks login
 * state and member type, then flips the movie's IS_USER_EXPERTED flag and EXPERTCOUNT locally,
 * updates the count text and checkbox image at once, and posts the new state to the server with an
 * ExpertResponseHandler that handles the reply. The local change is made before the request is
 * sent, so the screen reflects the tap without waiting for the server.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class ExpertClickListener implements View.OnClickListener {
	final CommingAdapter owner;
	private final TextView countView;
	private final MovieDetail movie;
	private final CheckBox checkBox;
	
	ExpertClickListener(CommingAdapter owner,
			MovieDetail movie,
			TextView countView,
			CheckBox checkBox){
		this.owner = owner;
		this.movie = movie;
		this.countView = countView;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		CgvUserInfo info = AppStateManager.getInstance().getUserInfo();
		// With no logged-in user, the login screen opens with request code 10008 and nothing is
		// toggled.
		if(info == null){
			CommonUtils.startLoginActivity(owner.activity, 10008);
		}
		else if("3".equals(info.getM_TYPE())){
			CommonUtils.startBecomeMemberActivity(owner.activity, 10004);
		}
		else{
			if("1".equals(movie.getIS_USER_EXPERTED())){
				movie.setIS_USER_EXPERTED("0");
				// EXPERTCOUNT is kept as a decimal string, so it is parsed, changed by one and
				// turned back into text, e.g. "12" becomes "11"; a non-numeric value throws
				// NumberFormatException.
				movie.setEXPERTCOUNT(((Integer.parseInt(movie.getEXPERTCOUNT()))-1)+"");
				countView.setText(movie.getEXPERTCOUNT()+"人");
				checkBox.setBackgroundResource(R.drawable.ic_come);
			}
			else{
				movie.setIS_USER_EXPERTED("1");
				movie.setEXPERTCOUNT(((Integer.parseInt(movie.getEXPERTCOUNT()))+1)+"");
				countView.setText(movie.getEXPERTCOUNT()+"人");
				checkBox.setBackgroundResource(R.drawable.ic_come_checked);
				// Only adding, not removing, reports to the activity's listener, passing the
				// checkbox's on-screen x and y in a two-element array.
				if(owner.activity.listener != null){
					int[] location = new int[2];
					checkBox.getLocationOnScreen(location);
					owner.activity.listener.wannaCheck(true, location);
				}
			}
			Map<String, Object> params = new HashMap<String, Object>();
			// The member number comes from a different field per type: "1" sends MBR_NO, "2" sends
			// THIRD_PARTY_MBR_NO, and any other type sends no MBR_NO at all.
			if("1".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE()))
				params.put("MBR_NO", AppStateManager.getInstance().getUserInfo().getMBR_NO());
			else if("2".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE()))
				params.put("MBR_NO", AppStateManager.getInstance().getUserInfo().getTHIRD_PARTY_MBR_NO());
			params.put("USER_TYPE", AppStateManager.getInstance().getUserInfo().getM_TYPE());
			params.put("MOV_CD", movie.getMOV_CD());
			// TYPE carries the flag just set above, so "1" means the movie was added and "0" that
			// it was removed.
			params.put("TYPE", movie.getIS_USER_EXPERTED());
			params.put("OPEN_DY", movie.getOPEN_DY());
			CommonUtils.postRequest(owner.activity.httpClient, owner.activity.context, 
					"https://onapp.movieapp.example/app/userexpectmovie/userexpertmovie.fo", params, new ExpertResponseHandler(this, movie, checkBox));
		}
	}

}
