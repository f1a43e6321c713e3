package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * Confirm listener for text input dialogs.
 * Validates the input and writes the value into the target TextView.
 */
class InputDialogConfirmListener implements android.view.View.OnClickListener {
	/**
	 * The dialog this listener confirms is the activity's editDialog, which is dismissed once the
	 * value has been handled.
	 */
	final UserInfoActivity activity;
	private final EditText inputField;
	private final boolean requireValid;
	private final TextView targetView;

	InputDialogConfirmListener(UserInfoActivity activity, EditText inputView, boolean requireNonBlank, TextView target) {
		this.activity = activity;
		this.inputField = inputView;
		this.requireValid = requireNonBlank;
		this.targetView = target;
	}

	@Override
	public void onClick(View v) {
		String value = inputField.getText().toString();

		// when validation is required, reject input that fails the check
		if (requireValid && !CommonUtils.isMobileNumber(value)) {
			DialogHelper.showToastRes(activity, R.string.text_nickname_n_tip2);
		} else {
			// Empty input skips the update but still falls through and dismisses the dialog, so
			// cancelling by clearing the field is allowed.
			if (CommonUtils.isNotEmpty(value)) {
				if (CommonUtils.containsPattern(value)) {
					DialogHelper.showToastRes(activity, R.string.text_nickname_n_tip3);
					// Returning here keeps the dialog open so the user can correct the text.
					return;
				}

				targetView.setText(value);

				// mark the nickname as changed
				if (targetView.getId() == R.id.nickname_text) {
					activity.nicknameChanged = true;
				}

				activity.showSaveButton();
			}
			activity.editDialog.dismiss();
		}
	}
}
