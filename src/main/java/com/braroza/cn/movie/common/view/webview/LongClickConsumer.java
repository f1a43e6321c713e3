/*
 * Long-click listener that always reports the event as handled, so the view's default long-press
 * behaviour does not run.
 */
package com.braroza.cn.movie.common.view.webview;

import android.view.View;

class LongClickConsumer implements View.OnLongClickListener {

    LongClickConsumer() {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
     */
    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
