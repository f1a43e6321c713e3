/*
 * Shares web page content to the platform that matches the clicked view's id. Without allowLogin,
 * taps on the shareMomentsLayout or shareQqLayout views show a must-login toast instead. Otherwise
 * the title, text, image url and page url go to DialogHelper.shareContent.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;

class ShareClickListener2 implements View.OnClickListener {

	private final boolean allowLogin;
	
	private final String title;
	
	private final String text;
	
	private final String url;
	
	private final String imageUrl;
	
	final WebActivity activity;
	
	ShareClickListener2(final WebActivity activity, 
			final boolean allowLogin, final String title, final String text,
			final String url, final String imageUrl){
		this.activity = activity;
		this.allowLogin = allowLogin;
		this.title = title;
		this.text = text;
		this.url = url;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public void onClick(View v) {
		if(!allowLogin && (v == activity.shareMomentsLayout || v == activity.shareQqLayout)) {
			DialogHelper.showToastRes(activity, R.string.txt_must_login);
		} else {
			String platform = "";
			
			// An id outside the five cases keeps the empty platform string.
			switch(v.getId()) {
				case R.id.share_wechat_moments:
					platform = WechatMoments.NAME;
					break;
				case R.id.share_wechat:
					platform = Wechat.NAME;
					break;
				case R.id.share_qzone:
					platform = QZone.NAME;
					break;
				case R.id.share_weibo:
					platform = SinaWeibo.NAME;
					break;
				case R.id.share_message:
					platform = ShortMessage.NAME;
					break;
			}

			// Only the WeChat friends platform gets the text alone. Other platforms get title and
			// text joined with no separator, so title "A" and text "B" send "AB".
			if(platform.equals(Wechat.NAME)) {
				DialogHelper.shareContent(activity, title, text, imageUrl, platform, url);
			} else {
				DialogHelper.shareContent(activity, title, title + text, imageUrl, platform, url);
			}
		}
	}

}
