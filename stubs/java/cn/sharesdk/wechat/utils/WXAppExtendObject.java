// Stand-in for the WeChat app-extend media object (ShareSDK's copy): the extInfo the app shows.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
}
