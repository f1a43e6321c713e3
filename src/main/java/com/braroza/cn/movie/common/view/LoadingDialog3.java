package com.braroza.cn.movie.common.view;

import android.content.Context;

import com.braroza.cn.movie.R;

/**
 * Blocking "loading" dialog of the screens: a spinner with a caption that neither the back key
 * nor a touch outside closes; the screen dismisses it when its data has come.
 */
public class LoadingDialog3 extends LoadingDialog {

	public LoadingDialog3(Context context) {
		super(context, R.layout.loading_dialog3);
		// Together with the base's setCanceledOnTouchOutside(false), only dismiss() closes it.
		setCancelable(false);
	}
}
