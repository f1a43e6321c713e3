/*
 * Base screen giving subclasses a LoadingDialog3 (the Loading and LoadingDialog methods), a
 * LoadingDialog (the Popup and Progress methods) and an inline spinner. onCreate removes the title
 * bar and creates both dialogs. The spinner is the view with id loading in the subclass's layout,
 * looked up on first show. Shared helpers close the screen, hide the soft keyboard and dismiss the
 * dialog when the activity is destroyed.
 */
package com.braroza.cn.movie.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.Logger;
import com.braroza.cn.movie.common.view.LoadingDialog;
import com.braroza.cn.movie.common.view.LoadingDialog3;

public class BaseActivity extends Activity {
	public static String TAG = BaseActivity.class.getSimpleName();

	private LinearLayout loadingLayout;
	private Button loadingButton;
	private Animation loadingAnimation;

	private LoadingDialog3 loadingDialog;

	private LoadingDialog loadingPopup;

	/**
	 * The lookup waits until the first show, so the subclass's layout must already be set. If the
	 * layout has no loading view, nothing happens and later calls retry the lookup.
	 */
	protected void showLoadingView() {
		if (loadingLayout == null) {
			loadingLayout = (LinearLayout) findViewById(R.id.loading);
			loadingButton = (Button) findViewById(R.id.loading_btn);
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			loadingAnimation = AnimationUtils.loadAnimation(BaseActivity.this, R.anim.anim_gradual_rotate);
			loadingButton.startAnimation(loadingAnimation);
		}
	}

	public void setLoadingPopup(LoadingDialog dialog) {
		loadingPopup = dialog;
	}

	public void setLoadingDialog(LoadingDialog3 dialog) {
		loadingDialog = dialog;
	}

	/**
	 * True shows the dialog only if it is not already visible. False, or a null dialog, dismisses
	 * whatever dialog is set.
	 */
	public void toggleLoadingDialog(boolean isVis) {
		if (isVis && loadingDialog != null) {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} else {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Acts only after showLoadingView has found the loading layout.
	 */
	public void hideLoadingView() {
		if (loadingLayout != null) {
			Logger.info("", "hideLoading");
			loadingButton.startAnimation(loadingAnimation);
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	public void backClickListener(View v) {
		finish();
	}
	
	/**
	 * Dismisses the LoadingDialog3 so its window is not left behind the finished activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoadingDialog();
	}
	
	protected void showLoadingDialog() {
		if (getLoadingDialog() != null) {
			getLoadingDialog().show();
		}
	}

	/**
	 * hide keeps the dialog for a later show, whereas the dismiss methods below tear it down and
	 * swallow any exception.
	 */
	public void hideLoadingDialog() {
		if (getLoadingDialog() != null) {
			getLoadingDialog().hide();
		}
	}

	public void dismissLoadingDialog() {
		try {
			if (getLoadingDialog() != null) {
				getLoadingDialog().dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissLoadingPopup() {
		try {
			if (getLoadingPopup() != null) {
				getLoadingPopup().dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LoadingDialog3 getLoadingDialog() {
		return loadingDialog;
	}

	public LoadingDialog getLoadingPopup() {
		return loadingPopup;
	}

	public void showLoadingPopup() {
		if (getLoadingPopup() != null) {
			getLoadingPopup().show();
		}
	}

	/**
	 * Replaces the popup with a fresh LoadingDialog bound to this activity after closing the old
	 * one.
	 */
	protected void resetLoadingPopup() {
		dismissLoadingPopup();
		loadingPopup = null;

		setLoadingPopup(new LoadingDialog(this));
	}

	public void hideLoadingPopup() {
		if (getLoadingPopup() != null) {
			getLoadingPopup().hide();
		}
	}

	protected void onBaseReady() {
	}

	/**
	 * View set-up hook. Each screen calls it from its own onCreate after setContentView; the
	 * screens name it initViews, initView or initActivityViews.
	 */
	protected void initViews() {
	}

	protected void initView() {
	}

	protected void initActivityViews() {
	}

	/**
	 * Short aliases: Loading maps to the LoadingDialog3 methods, and Progress maps to the
	 * LoadingDialog popup methods.
	 */
	public void showLoading() {
		showLoadingDialog();
	}

	public void hideLoading() {
		hideLoadingView();
		hideLoadingDialog();
	}

	public void dismissLoading() {
		dismissLoadingDialog();
	}

	public void showProgress() {
		showLoadingPopup();
	}

	public void hideProgress() {
		hideLoadingPopup();
	}

	public void dismissProgress() {
		dismissLoadingPopup();
	}

	public void dismissDialogs() {
		dismissLoadingDialog();
		dismissLoadingPopup();
	}

	/**
	 * Works only when some view has focus, since its window token is needed to close the keyboard.
	 */
	public void hideSoftInput() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which subclasses call after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Logger.info(TAG, "super onCreate");
		setLoadingDialog(new LoadingDialog3(this));
		setLoadingPopup(new LoadingDialog(this));
		// Passing false dismisses the fresh dialog, so the screen starts with no loading indicator
		// showing.
		toggleLoadingDialog(false);
	}
}
