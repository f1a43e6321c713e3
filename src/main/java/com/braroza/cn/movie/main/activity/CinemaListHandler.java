/*
 * Handles the HTTP response of the cinema list request for SelectCinemaActivity. A response body
 * is logged, and on status 200 it is handed to the activity's parseCityList. A failed request
 * hides the loading indicator and swaps the content layout for the error layout.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class CinemaListHandler extends AsyncHttpResponseHandler {
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.hideLoading();
    	error.printStackTrace();
    	
    	activity.errorLayout.setVisibility(View.VISIBLE);
    	activity.contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = new String(responseBody);
        Logger.info(SelectCinemaActivity.TAG, json);

        // Any non-200 status in onSuccess leaves the screen unchanged.
        if (statusCode == HttpStatus.SC_OK && json != null) {
        	activity.parseCityList(json);
        }
    }


	final SelectCinemaActivity activity;

	CinemaListHandler(SelectCinemaActivity selectCinemaActivity) {
		activity = selectCinemaActivity;
	}
};
