// Stand-in for the Sina Weibo SDK's error; its message is the error body (or cause) of a request.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
