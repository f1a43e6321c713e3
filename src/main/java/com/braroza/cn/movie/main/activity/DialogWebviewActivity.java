/*
 * Shows a web page in a dialog-sized window, using the URL from the "webview_url" extra. It
 * exposes a DialogWebviewContext to page scripts as "cgvwebview". On closing, finish records
 * whether the user asked not to be reminded: it stores today's date under "notify_show_flag", or
 * removes that key.
 */
package com.braroza.cn.movie.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.util.CommonUtils;

import java.util.Date;

/**
 * DialogWebView
 */
public class DialogWebviewActivity extends BaseActivity {

	private WebView webView;
	private CheckBox noRemindCheckBox;

	@Override
	public void finish() {
		// A ticked box stores today's date as "yyyyMMdd"; an unticked one removes the key. commit
		// writes it before the activity closes.
		boolean isChecked = noRemindCheckBox.isChecked();
		SharedPreferences preferences = AppStateManager.getInstance().getPreferences(this);
		if(isChecked){
			String dateStr = CommonUtils.formatDate("yyyyMMdd",new Date());
			preferences.edit().putString("notify_show_flag", dateStr).commit();
		}else{
			preferences.edit().remove("notify_show_flag").commit();
		}
		super.finish();
	}

	public void onCloseClick(View v){
		finish();
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_webview);
		// The window is sized from dimension resources so it shows as a dialog rather than full
		// screen.
		WindowManager.LayoutParams p = this.getWindow().getAttributes();
		p.height = (int)(getResources().getDimension(R.dimen.dialog_height_1));
		p.width = (int)(getResources().getDimension(R.dimen.dialog_width));
		this.getWindow().setAttributes(p);
		webView = (WebView) findViewById(R.id.webView);
		noRemindCheckBox = (CheckBox) findViewById(R.id.no_remind_checkbox);
		webView.setWebViewClient(new DialogWebViewClient(this));
		// Pages reach DialogWebviewContext under the JavaScript name "cgvwebview".
		webView.addJavascriptInterface(new DialogWebviewContext(this), "cgvwebview");
		Intent intent = getIntent();
		if(intent!=null && intent.hasExtra("webview_url")){
			webView.loadUrl(intent.getStringExtra("webview_url"));
		}else{
			// Without a URL the screen closes at once; the checkbox is already bound, so finish
			// can still read it.
			finish();
		}
	}

}
