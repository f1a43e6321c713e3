/*
 * Handles the server reply to the cancel-expect request sent by ExpectToggleClickListener. On
 * RS_CD "00" it marks the movie as not expected, removes its row from the activity's items and
 * refreshes the adapter. When that empties the list, listView is replaced by topLayout. Any other
 * code or a non-200 status rechecks the checkbox to undo the click and shows a toast. A network
 * failure shows a dialog.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.CheckBox;

import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.util.DialogHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CancelExpectResponseHandler extends AsyncHttpResponseHandler {
	final ExpectToggleClickListener owner;
	private final MovieDetail movie;
	private final int position;
	private final CheckBox checkBox;

	CancelExpectResponseHandler(ExpectToggleClickListener owner, MovieDetail movie, int position, CheckBox checkBox) {
		this.owner = owner;
		this.movie = movie;
		this.position = position;
		this.checkBox = checkBox;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] content, Throwable err) {
		err.printStackTrace();
		DialogHelper.showMessageDialog(owner.adapter.activity.context, "网络连接失败，请重试！");
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] content) {
		String rs = new String(content);
		if (arg0 == 200 && rs != null) {
			try {
				JSONObject jo = new JSONObject(rs);
				if ("00".equals(jo.getString("RS_CD"))) {
					movie.setIS_USER_EXPERTED("0");
					// The position was captured when the row was bound and may now be out of
					// range. Example: with 3 items, position 3 skips the removal but still
					// refreshes the adapter.
					if (position < owner.adapter.activity.items.size()) {
						owner.adapter.activity.items.remove(position);
					}
					owner.adapter.activity.adapter.notifyDataSetChanged();
					if (owner.adapter.activity.items.size() <= 0) {
						owner.adapter.activity.listView.setVisibility(View.GONE);
						owner.adapter.activity.topLayout.setVisibility(View.VISIBLE);
					}
				} else {
					//回滚状态
					String msg = jo.getString("RS_MSG");
					// Clicking a CheckBox toggles it before its click listener runs, so the box is
					// already unchecked here and must be set back to match the server.
					checkBox.setChecked(true);
					DialogHelper.showToast(owner.adapter.activity.context, "取消想看失败:" + msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			//回滚状态
			checkBox.setChecked(true);
			DialogHelper.showToast(owner.adapter.activity.context, "取消想看失败，请重试");
		}
	}
}
