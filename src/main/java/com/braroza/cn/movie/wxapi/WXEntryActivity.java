/*
 * WeChat callback activity built on the ShareSDK handler base class. A message request from WeChat
 * relaunches this app through its launch intent, and a shown message carrying a WXAppExtendObject
 * has its extInfo displayed as a short toast.
 */
package com.braroza.cn.movie.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity{
		
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		android.content.Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName()); 
		startActivity(LaunchIntent);
			
	}
	
	@Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
	}
}
