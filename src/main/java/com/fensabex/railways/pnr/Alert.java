/*
 * Shows an alert news page in a WebView under a toolbar and mirrors the page's load progress on a
 * horizontal progress bar. onCreate attaches a chrome client whose progress callbacks go to
 * setValue, and a view client that keeps clicked links inside the same WebView. The resumed flag
 * is set true in onStart and onResume and false in onPause, onStop and onDestroy.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import mobi.almenex.livetrainlocation.tool.R;

public class Alert extends BaseActivity {

		WebView webView;	
		
	/**
	 * Passes each progress update, in the 0–100 range the WebView reports, to setValue so the bar
	 * follows the page load.
	 */
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			 
			setValue(newProgress);
			super.onProgressChanged(view, newProgress);
		}

	}
	@Override
 	public void onBackPressed() {
		Log.d("CDA", "onBackPressed Called");
		super.onBackPressed();
	}
	boolean resumed; 
	/**
	 * Loads every clicked URL in this same WebView and returns true, so navigation does not hand
	 * off to an external browser.
	 */
	private class webclient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Found in onCreate and driven by setValue; it is hidden once progress reaches 100.
	 */
	private ProgressBar progress;
	@SuppressLint({ "SetJavaScriptEnabled", "WrongConstant" })
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview1);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	    setSupportActionBar(toolbar);

	    ActionBar ab = getSupportActionBar();
	    // The up arrow arrives as android.R.id.home, which BaseActivity.onOptionsItemSelected
	    // handles by finishing this screen.
	    ab.setDisplayHomeAsUpEnabled(true);
	    ab.setDisplayShowTitleEnabled(true);
	    getSupportActionBar().setTitle(getResources().getString(R.string.alert_news));


		try {
		webView = (WebView) findViewById(R.id.webView1);
		progress = (ProgressBar) findViewById(R.id.progressBar1);
		// A max of 100 matches the WebView's progress scale, so newProgress maps straight onto the
		// bar with no conversion.
		progress.setMax(100);
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(new webclient());
		// The smallest initial scale combined with wide viewport and overview mode makes the page
		// open zoomed out to its full width.
		webView.setInitialScale(1);

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setSupportZoom(true);

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl("http://www.railnews.example/railway/news/index.html");	
		// Starts the bar at 0 after the load begins; the chrome client then raises it as the page
		// arrives.
		progress.setProgress(0);
		}catch(Exception e)
		{
			
		}

	}

	protected void onDestroy() {
		resumed = false;

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onResume() {

		resumed = true;
		super.onResume();
	}

	@Override
	protected void onStart() {
		resumed = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		resumed = false;

		super.onStop();
	}

	@SuppressLint("WrongConstant")
	public void setValue(int newProgress) {
		// At 100 the bar is set to GONE, which also frees its layout space; nothing in this class
		// makes it visible again, so later link loads show no bar.
		if (newProgress == 100) {
			progress.setVisibility(View.GONE);
		}
 
			progress.setProgress(newProgress);
		 

	}

}
