/*
 * Runnable that prepares the selector header on a WebActivity_SelectThat page and then runs a
 * JavaScript callback in the owner's web view. The header is tagged with the request, filled from
 * the app's current cinema if it is blank, and shown with its close button.
 */
package com.braroza.cn.movie.common.view.webview;

import android.view.View;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.main.activity.WebActivity_SelectThat;

class CinemaSelectTask implements Runnable {
    final Webview2JsInterface owner;
    private final String cinema_type;
    private final String params;
    private final String callback;

    CinemaSelectTask(Webview2JsInterface owner, String type, String params,
                     String callback) {
        this.owner = owner;
        cinema_type = type;
        this.params = params;
        this.callback = callback;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The cast requires the owner's activity to be a WebActivity_SelectThat; any other
        // activity throws ClassCastException here.
        WebActivity_SelectThat activity = (WebActivity_SelectThat) owner.mActivity;
        final View filmName = activity
                .findViewById(R.id.cinema_feature_movie_info);
        if (filmName != null) {
            TextView filmNameView = (TextView) filmName;
            // The tags attach type, params and callback to the view, and any code holding the view
            // can read them back by the same ids.
            filmName.setTag(R.id.web_activity_tag_one, cinema_type);
            filmName.setTag(R.id.web_activity_tag_two, params);
            filmName.setTag(R.id.url, callback);

            // Only a blank header is filled, so text already shown is kept; type "1" shows the
            // city name and records the city, and any other type shows the theater name and
            // records the cinema.
            if (filmNameView.getText() == null
                    || filmNameView.getText().length() == 0) {
                Cinema thatTheater = AppStateManager.getInstance().getCinema();
                if (thatTheater != null) {
                    if ("1".equals(cinema_type)) {
                        filmNameView.setText(thatTheater.getCITY_NM());
                        activity.setCity(thatTheater.getCITY_CD(),
                                thatTheater.getCITY_NM());
                    } else {
                        filmNameView.setText(thatTheater.getTHAT_NM());
                        activity.setCinema(thatTheater);
                    }
                }
            }
            filmNameView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.cinema_feature_close).setVisibility(
                    View.VISIBLE);
        }

        // This runs even when the header view is absent; e.g. callback "done()" loads
        // "javascript:done()".
        String url = "javascript:" + callback;
        owner.mWebView.loadUrl(url);
    }
}
