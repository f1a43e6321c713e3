package com.braroza.cn.movie.common.view;

import android.content.Context;
import android.widget.TextView;

import com.braroza.cn.movie.R;

/**
 * Progress dialog of the APK download: a spinner and the progress message; it stays up until the
 * download ends.
 */
public class LoadingDialog2 extends LoadingDialog {

	public LoadingDialog2(Context context) {
		super(context, R.layout.loading_dialog2);
		// The back key cannot close it.
		setCancelable(false);
	}

	/**
	 * The layout must contain loading_message. The content is set by the constructor, so this
	 * works right after construction.
	 */
	public void setMessage(String message) {
		((TextView) findViewById(R.id.loading_message)).setText(message);
	}
}
