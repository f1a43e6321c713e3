/*
 * Applies the hot movie list reply to HotActivity and the MovieFrament singleton. Whatever the
 * outcome, both callbacks first hide loading and end the fragment's refresh. A success code with a
 * hotMovieList entry replaces activity.movies with the Gson-parsed list, passes its size to
 * updateHeight, refreshes the adapter and shows the list. On any failure the rows already held are
 * kept. Only when no movies are held does it pass 2 to updateHeight and show rootLayout in place
 * of the list.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.main.fragment.MovieFrament;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class HotMoviesHandler extends AsyncHttpResponseHandler {
	final HotActivity activity;

	HotMoviesHandler(HotActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		error.printStackTrace();
		activity.hideLoading();
		MovieFrament.getInstance().refreshComplete();
		if(activity.movies.size() == 0){
			MovieFrament.getInstance().updateHeight(2);
			activity.rootLayout.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}else{
			MovieFrament.getInstance().updateHeight(activity.movies.size());
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.hideLoading();
		MovieFrament.getInstance().refreshComplete();
		String result = new String(responseBody);
		Logger.info("",ApiUrls.HOME_LIST_URL + result);
		if (statusCode == 200 && result != null) {
			try {
				JSONObject json = new JSONObject(result);
				if ("00".equals(json
						.getString(""))) {
					// A success reply without hotMovieList leaves the screen unchanged.
					if(json.has("hotMovieList")){
						String movieList = json.getString("hotMovieList");
						Gson gson = new Gson();
						// The token carries the generic List<MovieDetail> type, which a plain
						// class literal cannot express.
						Type type = new HotMovieListTypeToken(this).getType();
						activity.movies = gson.fromJson(movieList, type);
						MovieFrament.getInstance().updateHeight(
								activity.movies.size());
						activity.adapter.notifyDataSetChanged();
						activity.rootLayout.setVisibility(View.GONE);
						activity.listView.setVisibility(View.VISIBLE);
					}
				} else {
					if (activity.movies.size() == 0) {
						MovieFrament.getInstance().updateHeight(2);
						activity.rootLayout.setVisibility(View.VISIBLE);
						activity.listView.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (activity.movies.size() == 0) {
					MovieFrament.getInstance().updateHeight(2);
					activity.rootLayout.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
				}
			}
		} else {
			if (activity.movies.size() == 0) {
				MovieFrament.getInstance().updateHeight(2);
				activity.rootLayout.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
			}
		}
	}
}
