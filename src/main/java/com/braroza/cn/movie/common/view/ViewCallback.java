/*
 * Callback interface that passes a single view to its implementer.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;

public interface ViewCallback
{

    public abstract void onCallback(View view);
}
