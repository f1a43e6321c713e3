// Stand-in for ShareSDK's Sina Weibo platform: only its name, which the app compares and passes on.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
