// Stand-in for ShareSDK's WeChat friends platform: only its name, which the app compares and passes on.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
