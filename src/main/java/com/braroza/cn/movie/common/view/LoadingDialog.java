package com.braroza.cn.movie.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.braroza.cn.movie.R;

/**
 * Small spinner popup shown while a request runs; the back key closes it, a touch outside does
 * not.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		this(context, R.layout.loading_dialog);
	}

	/**
	 * For subclasses with their own layout. The no-title feature must be requested before
	 * setContentView.
	 */
	LoadingDialog(Context context, int layout) {
		super(context, R.style.NoTitleDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
}
