/*
 * Response handler whose success and failure callbacks both do nothing, so a request sent with it
 * never updates the fragment.
 */
package com.braroza.cn.movie.main.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EmptyResponseHandler extends AsyncHttpResponseHandler {
	final MovieFrament fragment;

	EmptyResponseHandler(MovieFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}
}
