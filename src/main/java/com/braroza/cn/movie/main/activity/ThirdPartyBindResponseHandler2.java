/*
 * Handles the third-party member binding reply by logging the outcome, dismissing loading and
 * finishing the screen. Success and failure end the same way, so the status and body never change
 * what the user sees.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;

/**
 * 第三方会员绑定HTTP请求回调
 */
class ThirdPartyBindResponseHandler2 extends AsyncHttpResponseHandler {

	final BecomeMemberActivity activity;
	
	ThirdPartyBindResponseHandler2(final BecomeMemberActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The body is URL-decoded only for this log line.
		Logger.info("", "https://api.cinema.example/app/member/thirdPartyBindingMember.fo" + URLDecoder.decode(new String(responseBody)));
		activity.dismissLoading();
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Logger.info("", "https://api.cinema.example/app/member/thirdPartyBindingMember.fo" +"绑定失败");
		activity.dismissLoading();
		activity.finish();
	}

}
