/*
 * Receives the server reply to a want-to-see change posted by ExpectClickListener. A success code
 * only logs. Every other outcome unchecks the check box and shows a dialog, a toast or the
 * server's RS_MSG: a network failure, a status other than 200, an unparseable body or a
 * non-success code. It reaches the activity through listener.adapter.activity, so that chain stays
 * referenced until the reply arrives.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.CheckBox;

import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ExpectResponseHandler extends AsyncHttpResponseHandler {
	final ExpectClickListener listener;
	private final MovieDetail movie;
	private final CheckBox checkBox;

	ExpectResponseHandler(ExpectClickListener listener, MovieDetail movie,
			CheckBox checkBox) {
		super();
		this.listener = listener;
		this.movie = movie;
		this.checkBox = checkBox;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		error.printStackTrace();
		// The box is unchecked here as well, because the request never got a server answer.
		this.checkBox.setChecked(false);
		DialogHelper.showMessageDialog(this.listener.adapter.activity, "");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = new String(responseBody);
		Logger.info("","https://onapp.cinema.example/app/userexpectmovie/userexpertmovie.fo" + result);
		if (statusCode == 200 && result != null) {
			try {
				JSONObject json = new JSONObject(result);

				if ("00".equals(json
						.getString(""))) {
					Logger.info("",movie.getMOV_CD() + "添加想看成功");
				} else {
					String msg = json.getString("RS_MSG");
					DialogHelper.showToast(this.listener.adapter.activity, msg);
					this.checkBox.setChecked(false);
				}
			} catch (JSONException e) {
				this.checkBox.setChecked(false);
				e.printStackTrace();
				DialogHelper.showToast(this.listener.adapter.activity, "添加想看失败");
			}
		} else {
			this.checkBox.setChecked(false);
			DialogHelper.showMessageDialog(this.listener.adapter.activity, "");
		}
	}
}
