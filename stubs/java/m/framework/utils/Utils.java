// Stand-in for ShareSDK's utility class: the one string check the app calls.
package m.framework.utils;

public class Utils {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
