/*
 * Runnable that shows or hides the banner container above the web content, and stores the banner's
 * text, touch script and image on it as view tags.
 */
package com.braroza.cn.movie.common.view.webview;

import android.view.View;

import com.braroza.cn.movie.R;

class UpdateBannerTask implements Runnable {
    final Webview2JsInterface owner;
    private final String title;
    private final String subtext;
    private final String doEvalJsAfterTouched;
    private final String img;

    UpdateBannerTask(Webview2JsInterface owner, String title, String subtext,
                     String doEvalJsAfterTouched, String img) {
        this.owner = owner;
        this.title = title;
        this.subtext = subtext;
        this.doEvalJsAfterTouched = doEvalJsAfterTouched;
        this.img = img;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        View bannerView = owner.mActivity
                .findViewById(R.id.cinema_feature_movie_info_container);
        // Nothing happens if the activity has no banner container.
        if (bannerView != null) {
            // The banner hides only when title, subtext and script are all null; img alone does
            // not keep it visible, and an empty string still counts as set.
            if (title == null && subtext == null
                    && doEvalJsAfterTouched == null) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView
                        .setTag(R.id.web_activity_tag_one, title);
                bannerView.setTag(R.id.web_activity_tag_two, subtext);
                bannerView.setTag(R.id.web_activity_tag_three,
                        doEvalJsAfterTouched);
                bannerView.setTag(R.id.web_activity_tag_four, img);
                bannerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
