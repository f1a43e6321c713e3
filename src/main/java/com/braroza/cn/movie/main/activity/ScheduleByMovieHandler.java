/*
 * Loads the schedule for the given schedule's movie and writes into the activity reached through
 * the owning ScheduleClickListener. With RS_CD "00", it records the movie code and parses DATES
 * into cinemaGroups and INFOS into allSchedules. It then builds a new HorizontalAdapter for the
 * date strip, refreshes the schedule adapter and reads the first date label into activity.text. A
 * network failure or another RS_CD empties both lists and shows the failed view; any other
 * exception only hides loading.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.MovieSchedule;
import com.braroza.cn.movie.common.bean.ScreenDay;
import com.braroza.cn.movie.common.view.horizontal.HorizontalAdapter;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

class ScheduleByMovieHandler extends AsyncHttpResponseHandler {
	
	private final MovieSchedule schedule;
	final ScheduleClickListener owner;
	
	ScheduleByMovieHandler(ScheduleClickListener scheduleClickListener, MovieSchedule schedule) {
		this.owner=scheduleClickListener;
		this.schedule = schedule;
	}

	@Override
	public void onFailure(int code, Header[] arg0, byte[] arg1,
			Throwable error) {
		error.printStackTrace();
		
		showQueryFailed();
	}

	/** Clears the lists and shows the query-failed view in place of the schedule list. */
	private void showQueryFailed() {
		owner.activity.dismissLoading();
		// Clearing in place empties the lists for every holder of these references.
		owner.activity.cinemaGroups.clear();
		owner.activity.allSchedules.clear();
		owner.activity.listView.setVisibility(View.GONE);
		// show the "no data" view
		owner.activity.findViewById(R.id.layout_net_failed).setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(int code, Header[] arg0, byte[] data) {
		String response = URLDecoder.decode(new String(data));
		Logger.info(
				SelectScreeningsActivity.TAG,
				"https://api.cinema.example/app/schedule/scheduleNoMoveByThatMove.fo" + response);
		if (code == 200 && response != null) {
			try {
				JSONObject obj = new JSONObject(response);
				if ("00".equals(obj
						.getString("RS_CD"))) {
					owner.activity.movieCode = schedule.getMOV_CD();
					Gson gson = new Gson();
					Type type = new DateListTypeToken2(this).getType();
					// Gson builds an ArrayList for a List target, and the cast depends on that.
					owner.activity.cinemaGroups = (ArrayList<ScreenDay>) gson.fromJson(obj
							.getString("DATES"), type);
					
					//载入某部影片的排片时刻表
					String jsonStr = obj
							.getString("INFOS");
					Type type1 = new MovieScheduleListToken(this).getType();
					owner.activity.allSchedules = (ArrayList<MovieSchedule>) gson.fromJson(
							jsonStr, type1);
					
					// A new adapter replaces the old one, so selectedPosition set by earlier taps
					// is dropped.
					owner.activity.horizontalAdapter = new HorizontalAdapter(owner.activity, owner.activity.cinemaGroups);
					
					owner.activity.scheduleAdapter.notifyDataSetChanged();
					
					owner.activity.horizontalScroll.setAdapter(owner.activity.horizontalAdapter, owner.activity.cinemaGroups.size());
					// the strip starts again on its first day, whose shows came with INFOS: a show opens with its date
					owner.activity.text = ((TextView) owner.activity.horizontalScroll.findViewById(R.id.tv_date)).getText().toString();
					
					owner.activity.dismissLoading();
				} else {
					showQueryFailed();
				}
			} catch (Exception e) {
				e.printStackTrace();
				owner.activity.dismissLoading();
			}
		}
	}

}
