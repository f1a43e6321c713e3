/*
 * Fills SelectScreeningsActivity from a schedule reply: Gson parses DATES into cinemaGroups, INFOS
 * into allSchedules and MOVES into schedules. The list is refreshed and shown only when schedules
 * and cinemaGroups are both non-empty; otherwise the no-schedules layout appears. An RS_CD other
 * than "00" or a JSON error clears all three lists and shows the no-schedules layout. A network
 * failure clears them, hides the list and shows the content layout.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ScheduleLoadHandler extends AsyncHttpResponseHandler {
    final SelectScreeningsActivity activity;

    ScheduleLoadHandler(SelectScreeningsActivity selectScreeningsActivity) {
        activity = selectScreeningsActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.hideLoading();
        activity.dismissProgress();
        error.printStackTrace();
        // All three lists are cleared so data from an earlier load isn't shown after the failure.
        activity.schedules.clear();
        activity.cinemaGroups.clear();
        activity.allSchedules.clear();
        activity.listView.setVisibility(View.GONE);
        activity.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.hideLoading();
        String content = URLDecoder.decode(new String(responseBody));
        Logger.info(SelectScreeningsActivity.TAG, "https://api.cinema.example/app/schedule/scheduleAllByThatMove.fo" + content);
        try {
            // A non-200 status hides the loading view but leaves the lists, the progress and the
            // layouts as they were.
            if (statusCode == 200 && content != null) {
                JSONObject json = new JSONObject(content);
                if ("00".equals(json.getString("RS_CD"))) {
                    activity.schedules.clear();
                    activity.cinemaGroups.clear();
                    activity.allSchedules.clear();
                    // A missing INFOS, MOVES or DATES key throws JSONException and takes the catch
                    // path below.
                    String infos = json.getString("INFOS");
                    String moves = json.getString("MOVES");
                    Gson gson = new Gson();
                    Type listType = new DateListTypeToken(this).getType();
                    // For a List type Gson builds an ArrayList, which the cast relies on; the
                    // parsed lists replace the cleared ones rather than refilling them.
                    activity.cinemaGroups = (ArrayList) gson.fromJson(json.getString("DATES"), listType);
                    // INFOS and MOVES share one element type, so the same Type is reused for both.
                    listType = new ScheduleListTypeToken(this).getType();
                    activity.allSchedules = (ArrayList) gson.fromJson(infos, listType);
                    activity.schedules = (ArrayList) gson.fromJson(moves, listType);
                    // If either list is empty the reply counts as having no schedules, for example
                    // movies with no dates.
                    if (activity.schedules.size() > 0 && activity.cinemaGroups.size() > 0) {
                        activity.refreshScheduleList();
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.content_layout).setVisibility(View.GONE);
                        activity.findViewById(R.id.no_schedules_layout).setVisibility(View.GONE);
                    } else {
                        activity.hideLoading();
                        activity.findViewById(R.id.no_schedules_layout).setVisibility(View.VISIBLE);
                    }
                    activity.dismissProgress();
                    // Returning here skips the cleanup below, which would otherwise clear the
                    // lists just parsed.
                    return;
                }
                activity.hideLoading();
                activity.dismissProgress();
                activity.schedules.clear();
                activity.cinemaGroups.clear();
                activity.allSchedules.clear();
                activity.findViewById(R.id.no_schedules_layout).setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            activity.hideLoading();
            activity.dismissProgress();
            e.printStackTrace();
            activity.schedules.clear();
            activity.cinemaGroups.clear();
            activity.allSchedules.clear();
            activity.findViewById(R.id.no_schedules_layout).setVisibility(View.VISIBLE);
        }
    }
}
