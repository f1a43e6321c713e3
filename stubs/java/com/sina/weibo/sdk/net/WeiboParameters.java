// Stand-in for the Sina Weibo SDK's request parameters: the app's HTTP library's parameters.
package com.sina.weibo.sdk.net;

import com.loopj.android.http.RequestParams;

public class WeiboParameters extends RequestParams {
}
