/*
 * Handles the response to the coming-movie list request by updating the activity's movieItems,
 * list adapter and its three views: list, error layout and loading layout. Either outcome first
 * stops the loading indicator and pull-to-refresh. A good reply with RS_CD "00" and an
 * upComingMovieList is parsed by Gson into a new list that replaces the old one before the adapter
 * is notified. Failure, bad status, bad JSON or another RS_CD only change the views when nothing
 * is shown yet, and the fragment's updateHeight is told the row count to size its content.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CommingResponseHandler extends AsyncHttpResponseHandler {

	final CommingActivity activity;

	CommingResponseHandler(CommingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		// Runs before any check, so the indicators stop on every failure.
		activity.hideLoading();
		activity.finishRefresh();
		// movieItems is read without a null check, so it must already be a list. With nothing
		// shown, the list and error views are hidden and loadingLayout stays visible, sized for
		// two rows; earlier items stay on screen and set the height.
		if (activity.movieItems.size() == 0) {
			if (activity.movieFragment != null) {
				activity.movieFragment.updateHeight(2);
			}
			activity.listView.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.VISIBLE);
		} else {
			if (activity.movieFragment != null) {
				activity.movieFragment.updateHeight(activity.movieItems.size());
			}
		}
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		activity.hideLoading();
		activity.finishRefresh();

		// Decodes the body with the platform default charset.
		String response = new String(arg2);
		Logger.info("", ApiUrls.HOME_LIST_URL + response);
		// Only status 200 is parsed; any other code falls to the empty-list handling at the end.
		if (arg0 == 200 && response != null) {

			try {
				JSONObject json = new JSONObject(response);
				// getString throws JSONException when RS_CD is absent, and the catch below handles
				// that like any other bad reply.
				String statusCode = json.getString("RS_CD");
				if ("00".equals(statusCode)) {

					if (json.has("upComingMovieList")) {

						String upComingMovieList = json
								.getString("upComingMovieList");
						Gson gson = new Gson();
						// The TypeToken subclass carries the generic List<MovieDetail> type that
						// Gson needs to build typed elements.
						Type type = new MovieListTypeToken(this).getType();
						activity.movieItems = gson.fromJson(upComingMovieList,
								type);
						activity.adapter.notifyDataSetChanged();
						activity.loadingLayout.setVisibility(View.GONE);

						if (activity.movieItems.size() > 0) {

							if (activity.movieFragment != null) {
								// Height is updated only while the fragment's pager is on page
								// index 1, the coming page; updateHeight keeps at least 2.
								if (1 == activity.movieFragment.getCurrPage()) {
									activity.movieFragment
											.updateHeight(activity.movieItems
													.size());
								}
							}
							activity.listView.setVisibility(View.VISIBLE);
							activity.errorLayout.setVisibility(View.GONE);
						} else {
							if (activity.movieFragment != null) {
								activity.movieFragment.updateHeight(2);
							}
							activity.listView.setVisibility(View.GONE);
							activity.errorLayout.setVisibility(View.VISIBLE);
						}
					} else {
						// Without the list key, the views change only when the fragment is on page
						// 1 and nothing has been loaded; otherwise the old list stays.
						if (activity.movieFragment != null) {
							if (1 == activity.movieFragment.getCurrPage()) {
								if (activity.movieItems.size() == 0) {
									activity.movieFragment.updateHeight(2);
									activity.listView.setVisibility(View.GONE);
									activity.errorLayout
											.setVisibility(View.VISIBLE);
									activity.loadingLayout
											.setVisibility(View.GONE);
								}
							}
						}
					}
				} else {

					// Any RS_CD other than "00" is treated like a failed request.
					if (activity.movieItems.size() == 0) {
						if (activity.movieFragment != null) {
							activity.movieFragment.updateHeight(2);
						}
						activity.listView.setVisibility(View.GONE);
						activity.errorLayout.setVisibility(View.GONE);
						activity.loadingLayout.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();

				// A parse error with no items shown falls back to the loading layout, like a
				// failed request.
				if (activity.movieItems.size() == 0) {
					if (activity.movieFragment != null) {
						activity.movieFragment.updateHeight(2);
					}
					activity.listView.setVisibility(View.GONE);
					activity.errorLayout.setVisibility(View.GONE);
					activity.loadingLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {

			if (activity.movieItems.size() == 0) {
				if (activity.movieFragment != null) {
					activity.movieFragment.updateHeight(2);
				}
				activity.listView.setVisibility(View.GONE);
				activity.errorLayout.setVisibility(View.GONE);
				activity.loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
