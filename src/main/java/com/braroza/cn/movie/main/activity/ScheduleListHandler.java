/*
 * Handles a schedule-list reply for SelectScreeningsActivity. With RS_CD "00", it parses INFOS
 * into a new allSchedules list, notifies the schedule adapter and hides loading. Another RS_CD
 * shows the RC_MSG text in a dialog, and a JSON error shows query_screenings_failed. A network
 * failure hides the list view and shows the failed view.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.common.bean.MovieSchedule;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.R;

class ScheduleListHandler extends AsyncHttpResponseHandler {
	
	final SelectScreeningsActivity activity;
	
	ScheduleListHandler(SelectScreeningsActivity selectScreeningsActivity) {
		this.activity=selectScreeningsActivity;
	}

	@Override
	public void onFailure(int code, Header[] arg0, byte[] arg1,
			Throwable error) {
		this.activity.dismissLoading();
		error.printStackTrace();
		this.activity.listView.setVisibility(View.GONE);
		// show the "no data" view
		this.activity.findViewById(R.id.layout_net_failed).setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(int code, Header[] arg0, byte[] data) {
		String response = URLDecoder.decode(new String(data));
		// A non-200 code is skipped entirely, with no UI change.
		if (code == 200 && response != null) {
			try {
				JSONObject obj = new JSONObject(response);
				if ("00".equals(obj
						.getString("RS_CD"))) {
					String jsonStr = obj
							.getString("INFOS");
					Gson gson = new Gson();
					Type type = new ScheduleListToken(this).getType();
					// The field is replaced with a new list rather than filled, so any object
					// still holding the old list keeps the old entries.
					this.activity.allSchedules = (ArrayList<MovieSchedule>) gson.fromJson(
							jsonStr, type);
					this.activity.scheduleAdapter.notifyDataSetChanged();
					this.activity.dismissLoading();
				} else {
					this.activity.dismissLoading();
					DialogHelper.showMessageDialog(this.activity, obj
							.getString("RC_MSG"));
				}
			} catch (JSONException e) {
				this.activity.dismissLoading();
				e.printStackTrace();
				DialogHelper.showMessage(this.activity, R.string.query_screenings_failed);
			}
		}
	}

}
