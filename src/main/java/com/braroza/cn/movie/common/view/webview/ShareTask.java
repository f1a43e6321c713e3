/*
 * Runnable that turns a share request from the web page into one of three share paths. Type "1"
 * shows a share dialog whose listeners close the activity. For any other type, the activity's own
 * share handler is used when its back control is visible, and MainGroup's global share menu is
 * used when it is not.
 */
package com.braroza.cn.movie.common.view.webview;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.main.MainGroup;
import com.braroza.cn.movie.util.DialogHelper;

class ShareTask implements Runnable {

    final Webview2JsInterface owner;
    private final String url;
    private final String title;
    private final String content;
    private final String imgUrl;
    private final String type;

    /**
     * 构造方法
     *
     * @param owner
     * @param type
     * @param url
     * @param title
     * @param content
     * @param imgUrl
     */
    ShareTask(Webview2JsInterface owner, String type, String url,
              String title, String content, String imgUrl) {
        this.owner = owner;
        this.type = type;
        this.url = url;
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        if ("1".equals(type)) {
            // The two fixed strings come before the share data; both listeners dismiss the dialogs
            // and finish the activity with result 53.
            DialogHelper.showShareDialog(owner.mActivity,
                    "\u8bc4\u8bba\u6210\u529f",
                    "\u5c06\u5f71\u8bc4\u5206\u4eab\u5230\uff1a", title, content, imgUrl,
                    url, new ShareDialogClickListener(this),
                    new ShareDialogKeyListener(this));
        } else {
            if (owner.mActivity.isBackVisible()) {
                // A bare View serves only as a carrier: the share data rides on its four tags,
                // which shareClickListener can read back by id.
                View shareButton = new View(owner.mActivity);
                shareButton.setTag(R.id.web_activity_tag_one, title);
                shareButton.setTag(R.id.web_activity_tag_two, content);
                shareButton.setTag(R.id.web_activity_tag_three, imgUrl);
                shareButton.setTag(R.id.web_activity_tag_four, url);
                owner.mActivity.shareClickListener(shareButton);
            } else {
                // The argument order here is title, content, url, image, which differs from the
                // tag order above.
                MainGroup.getInstance().showShareMenu(title, content, url,
                        imgUrl);
            }
        }
    }
}
