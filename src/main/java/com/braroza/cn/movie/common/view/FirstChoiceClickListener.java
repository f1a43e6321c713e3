/*
 * Reports choice 1 to the dialog's choice listener if one is set, then dismisses the dialog in
 * either case.
 */
package com.braroza.cn.movie.common.view;

import android.view.View;

class FirstChoiceClickListener implements View.OnClickListener {
	final ChoiceDialog dialog;

	FirstChoiceClickListener(ChoiceDialog choicedialog) {
		dialog = choicedialog;
	}

	public void onClick(View view) {
		if (dialog.choiceListener != null)
			dialog.choiceListener.onChoice(1);
		dialog.dismiss();
	}
}
