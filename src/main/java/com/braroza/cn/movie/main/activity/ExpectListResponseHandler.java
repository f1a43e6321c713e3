/*
 * Processes the expect-list reply for WannaActivity and picks what to show. listView shows loaded
 * data. topLayout is shown when the server reports success without a list, or returns a non-"00"
 * code. bottomLayout is shown when the request or parsing fails while no items are held. Both
 * callbacks call refreshList on the activity first. On success, Gson builds a new list that
 * replaces activity.items, the adapter is notified, and the movie fragment's height is updated
 * through updateHeight.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.util.Logger;

class ExpectListResponseHandler extends AsyncHttpResponseHandler {
	final WannaActivity activity;
	
	ExpectListResponseHandler(WannaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] content, Throwable arg3) {
		activity.refreshList();
		// A failure changes the views only when nothing was loaded earlier, so items from a
		// previous load stay on screen.
		if (activity.items.size() == 0) {
			if(activity.movieFragment!=null){
				activity.movieFragment.updateHeight(2);
			}
			activity.listView.setVisibility(View.GONE);
			activity.topLayout.setVisibility(View.GONE);
			activity.bottomLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] content) {
		activity.refreshList();
		String result = new String(content);
		Logger.info("", "想看列表："+result);
		if (arg0 == 200 && result != null) {
			try {
				JSONObject jo = new JSONObject(result);
				if ("00".equals(jo.getString("RS_CD"))) {
					// 只有成功时候才处理列表
					// 数据赋值显示
					if (jo.has("expectMovieList")) {
						String  listStr = jo.getString("expectMovieList");
						Gson gs = new Gson();
						// The TypeToken subclass carries List<MovieDetail> so Gson builds
						// MovieDetail elements rather than generic maps.
						Type listType = new ExpectMovieListTypeToken(this).getType();
						// Replaces the list object instead of filling the old one. This works
						// because the adapter reads activity.items on every call, so
						// notifyDataSetChanged picks up the new list.
						activity.items = gs.fromJson(listStr, listType);
						activity.listView.setVisibility(View.VISIBLE);
						activity.bottomLayout.setVisibility(View.GONE);
						activity.topLayout.setVisibility(View.GONE);
						activity.adapter.notifyDataSetChanged();
						if(activity.movieFragment!=null){
							// The height is changed only while the fragment's current page is 2.
							if(2 == activity.movieFragment.getCurrPage()){
								activity.movieFragment.updateHeight(activity.items.size());
							}
						}
					} else {
						// A successful reply without expectMovieList leaves activity.items as it
						// was; only the views switch to topLayout.
						activity.listView.setVisibility(View.GONE);
						activity.bottomLayout.setVisibility(View.GONE);
						activity.topLayout.setVisibility(View.VISIBLE);
						if(activity.movieFragment!=null){
							if(2 == activity.movieFragment.getCurrPage()){
								activity.movieFragment.updateHeight(2);
							}
						}
					}
				} else {
					if(activity.movieFragment!=null){
						activity.movieFragment.updateHeight(2);
					}
					activity.listView.setVisibility(View.GONE);
					activity.topLayout.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Like a network failure, a malformed body only switches views when no items are
				// held.
				if (activity.items.size() == 0) {
					if(activity.movieFragment!=null){
						activity.movieFragment.updateHeight(2);
					}
					activity.listView.setVisibility(View.GONE);
					activity.bottomLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (activity.items.size() == 0) {
				if(activity.movieFragment!=null){
					activity.movieFragment.updateHeight(2);
				}
				activity.listView.setVisibility(View.GONE);
				activity.bottomLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
