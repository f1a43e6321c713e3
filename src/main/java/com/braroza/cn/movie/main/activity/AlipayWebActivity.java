/*
 * Shows a payment HTML form handed over by the launching Intent and submits it as soon as it
 * loads. onCreate reads the markup from the "formContent" extra and appends a script that submits
 * the page's first form. initViews then sets up the AlipayWebView, loads that markup and installs
 * an AlipayWebViewClient. formContent must be set before initViews runs, because initViews is
 * where the markup is loaded.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.view.webview.AlipayWebView;

public class AlipayWebActivity extends BaseActivity {

	private AlipayWebView webView;
	/**
	 * Form markup with the auto-submit script appended; set in onCreate and read once by
	 * initViews.
	 */
	private String formContent;
	@Override
	protected void initViews() {
		super.initViews();
		webView = (AlipayWebView) findViewById(R.id.webView);
		// Gives the web view a reference to this activity before any page is loaded.
		webView.setActivity(this);
		
		android.webkit.WebSettings webSettings = webView.getSettings();
        // JavaScript must be on, or the appended submit script never runs and the form just sits
        // on screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        
        // Loads the markup as an HTML document with no base URL, so links and the form action
        // resolve only if they are absolute.
        webView.loadDataWithBaseURL(null, formContent, "text/html", "UTF-8", null); 
		webView.setWebViewClient(new AlipayWebViewClient(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipaywebview);
		
		Intent intent = getIntent();
        if (intent != null) {
        	// Read before initViews is called below, so the loaded document already carries the
        	// submit script.
        	formContent = intent.getStringExtra("formContent");
        	// submit the payment form as soon as it is loaded
        	formContent += "<script type=\"text/javascript\">document.forms[0].submit();</script>";
        }
		
		initViews();
	}
	
}
