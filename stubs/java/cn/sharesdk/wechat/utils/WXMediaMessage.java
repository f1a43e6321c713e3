// Stand-in for the WeChat media message (ShareSDK's copy): the media object the app tests.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
