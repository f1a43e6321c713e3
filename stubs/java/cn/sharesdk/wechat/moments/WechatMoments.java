// Stand-in for ShareSDK's WeChat Moments platform: only its name, which the app compares and passes on.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
