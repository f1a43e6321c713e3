// Stand-in for ShareSDK's error for a share to WeChat when the WeChat client is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

	private static final long serialVersionUID = 1L;
}
