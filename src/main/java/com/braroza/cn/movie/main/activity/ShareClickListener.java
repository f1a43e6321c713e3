/*
 * Shares the shown movie through ShareSDK. The clicked view's id picks the platform name, and
 * DialogHelper.shareContent gets the title, the content, the movie image URL built by
 * ApiUrls.getImageUrl and a detail-page link ending in the movie code. When loginRequired is
 * false, clicks on layoutTop or layoutBottom only show the share_need_first toast and share
 * nothing.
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
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.util.DialogHelper;

class ShareClickListener implements View.OnClickListener {

	final MovieDetailsActivity activity;
	private final boolean loginRequired;
	private final RelativeLayout layoutTop;
	private final RelativeLayout layoutBottom;
	private final String title;
	private final String content;

	ShareClickListener(MovieDetailsActivity activity, boolean loginRequired, RelativeLayout layoutTop,
			RelativeLayout layoutBottom, String title, String content) {
		this.activity = activity;
		this.loginRequired = loginRequired;
		this.layoutTop = layoutTop;
		this.layoutBottom = layoutBottom;
		this.title = title;
		this.content = content;
	}

	@Override
	public void onClick(View v) {

		if (!loginRequired) {
			if (v == layoutTop || v == layoutBottom) {
				DialogHelper.showToastRes(activity,
						R.string.share_need_first);
				return;
			}
		}
		// An id that no case matches leaves shareMethod at this initial value, and shareContent is
		// still called.
		String shareMethod = "";
		switch (v.getId()) {
		case R.id.layout_msg:
			shareMethod = ShortMessage.NAME;
			break;
		case R.id.layout_wechat:
			shareMethod = Wechat.NAME;
			break;
		case R.id.layout_wechat_pyq:
			shareMethod = WechatMoments.NAME;
			break;
		case R.id.layout_weibo:
			shareMethod = SinaWeibo.NAME;
			break;
		case R.id.dialog_share_btn_qqkj:
			shareMethod = QZone.NAME;
			break;
		default:
			break;
		}
		// movieDetails must already be loaded, because both the image and the link read from it.
		DialogHelper.shareContent(activity, title, content,
				ApiUrls.getImageUrl(activity.movieDetails.getIMAGE_URL()), shareMethod,
				"http://m.cinema.example/movieInfoPage/movieDetailPage.fo?movieCode=" + activity.movieDetails.getMOV_CD());
	}
}
