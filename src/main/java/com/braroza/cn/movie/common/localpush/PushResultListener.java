/*
 * Callback pair reporting either a push request's success or its error code and message.
 */
package com.braroza.cn.movie.common.localpush;

public interface PushResultListener {
	public void onSuccess();
	public void onError(final String errorCode, final String errorMessage);
}
