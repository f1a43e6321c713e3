// Stand-in for ShareSDK's SMS platform: only its name, which the app compares and passes on.
package cn.sharesdk.system.text;

public class ShortMessage {

	public static final String NAME = "ShortMessage";
}
