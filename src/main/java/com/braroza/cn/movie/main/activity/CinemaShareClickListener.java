/*
 * Shares cinema details to the platform that matches the clicked button's id. When allowLogin is
 * false, clicks on the given panel or backdrop views show a must-login toast instead of sharing.
 * Otherwise the content is formatted and passed, with the title and url, to
 * DialogHelper.shareContent.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.RelativeLayout;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.LogHeader;

/**
 * 分享按钮单击事件
 */
class CinemaShareClickListener implements View.OnClickListener {
    
    private final RelativeLayout panel;
    
    private final RelativeLayout backdrop;
    
    private final String title;
    
    private final String content;
    
    private final String url;
    
    private final boolean allowLogin;

	final CinemaDetailsActivity activity;
	
	CinemaShareClickListener(final CinemaDetailsActivity activity, 
			final boolean allowLogin, final RelativeLayout panel, final RelativeLayout backdrop,
			final String title, final String content, final String url){
		this.activity = activity;
		this.allowLogin = allowLogin;
		this.panel = panel;
		this.backdrop = backdrop;
		this.title = title;
		this.content = content;
		this.url = url;
	}
	
	@Override
	public void onClick(View v) {
		if(!allowLogin && (v == panel || v == backdrop)) {
			DialogHelper.showToastRes(activity, R.string.txt_must_login);
		} else {
			String platform = "";
			// An id outside the five cases leaves the platform as an empty string, which is still
			// passed on to shareContent.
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
			
			// Each pair of newlines becomes one, matched left to right without overlap. Three
			// newlines in a row become two, because the first two collapse and the third stays.
			DialogHelper.shareContent(activity, title, LogHeader.formatText(content).replaceAll("\n\n", "\n"), url, platform, "");
		}
	}
	
}
