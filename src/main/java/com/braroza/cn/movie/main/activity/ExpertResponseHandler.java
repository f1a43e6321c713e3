/*
 * Handles the server reply to an expect toggle sent by ExpertClickListener. Only HTTP 200 with
 * RS_CD "00" counts as success, and that is only logged; a transport failure, another result code
 * or unparsable JSON each uncheck the checkbox and show a toast or dialog. The activity context is
 * reached through parent.owner.activity.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.CheckBox;

import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class ExpertResponseHandler extends AsyncHttpResponseHandler {
	final ExpertClickListener parent;
	private final MovieDetail movie;
	private final CheckBox checkBox;
	
	ExpertResponseHandler(ExpertClickListener parent, 
			MovieDetail movie, CheckBox checkBox){
		this.parent = parent;
		this.movie = movie;
		this.checkBox = checkBox;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
		checkBox.setChecked(false);
		DialogHelper.showMessageDialog(parent.owner.activity.context, 
				"网络连接失败，请重试！");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String json = new String(responseBody);
		if(statusCode == HttpStatus.SC_OK && json != null){
			try {
				JSONObject resp = new JSONObject(json);
				String code = resp.getString("RS_CD");
				if("00".equals(code)){
					Logger.info("", movie.getMOV_CD()+"添加想看成功");
				}
				else{
					checkBox.setChecked(false);
					// RS_MSG is the server's own error text and is shown as is; if that key is
					// missing, getString throws and the catch below unchecks the box.
					String msg = resp.getString("RS_MSG");
					DialogHelper.showToast(parent.owner.activity.context, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				checkBox.setChecked(false);
			}
		}
		else{
			checkBox.setChecked(false);
			DialogHelper.showMessageDialog(parent.owner.activity.context, "网络连接失败，请重试！");
		}
	}

}
