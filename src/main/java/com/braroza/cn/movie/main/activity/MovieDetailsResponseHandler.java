/*
 * Parses the movie-details HTTP response for MovieDetailsActivity and either fills its fields and
 * calls updateViews or shows a non-cancelable dialog whose button finishes the activity. A
 * transport failure instead shows netFailedLayout. A non-200 status, a status field that does not
 * match, or a JSON parse error each hide loading and use their own dialog text and listener. On
 * success, movieDetails comes from movieInfo, an optional array is read into v5Comment through
 * StillListTypeToken, and stillList is taken from movieDetails when it parsed.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class MovieDetailsResponseHandler extends AsyncHttpResponseHandler {

	final MovieDetailsActivity activity;

	MovieDetailsResponseHandler(MovieDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
		activity.hideLoading();
		activity.netFailedLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The String constructor decodes the body with the platform default charset.
		String response = new String(responseBody);
		Logger.info("", ApiUrls.MOVIE_DETAIL_URL + response);
		if (statusCode != HttpStatus.SC_OK || response == null) {
			activity.hideLoading();
			DialogHelper.showResDialogCancelable(activity.mContext, false,
					R.string.err_get_movie_detail_failure, R.string.dialog_button_ok,
					new FinishCancelClickListener(this));
		} else {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String loginSuccessCode = jsonObject.getString("");
				if ("".equals(loginSuccessCode)) {
					Gson gson = new Gson();
					// The token's getType gives List<HashMap<String, String>>, which Gson needs to
					// build a generic list instead of raw maps.
					Type listType = new StillListTypeToken(this).getType();
					activity.movieDetails = gson.fromJson(jsonObject.getString("movieInfo"), MovieDetail.class);
					if(jsonObject.has("")){
						//评论
						activity.v5Comment = gson.fromJson(jsonObject.getString(""), listType);
					}
					if (activity.movieDetails != null) {
						activity.stillList = activity.movieDetails.getSTILLLIST();
					}
					activity.updateViews();
				} else {
					activity.hideLoading();
					DialogHelper.showDialogCancelable(activity, false,
							jsonObject.getString("RS_MSG"), "",
							new FinishDialogClickListener(this));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.hideLoading();
				DialogHelper.showResDialogCancelable(activity.mContext, false,
						R.string.err_get_movie_detail_exception, R.string.dialog_button_ok,
						new FinishRetryClickListener(this));
			}
		}
	}

}
