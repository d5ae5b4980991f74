/*
 * Displays a PDF inside a WebView through an online document viewer, with a progress bar driven by
 * the WebView's load progress. The back button steps back through the WebView's history before
 * leaving the activity.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import mobi.almenex.livetrainlocation.tool.R;

public class RailBudget extends BaseActivity {
	WebView webView;
	private ProgressBar progress;

	@Override
	public void onBackPressed() {
		// Pages opened inside the viewer are undone first; only when there is no history left does
		// back close the screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview1);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setDisplayShowTitleEnabled(true);

		getSupportActionBar().setTitle(getResources().getString(R.string.rail_budget1));
	try {
		webView = (WebView) findViewById(R.id.webView1);
		progress = (ProgressBar) findViewById(R.id.progressBar1);

		// WebChromeClient reports load progress on a 0 to 100 scale, so this max lets the value
		// pass through unchanged.
		progress.setMax(100);
		webView.setWebChromeClient(new ProgressChromeClient());
		// Overview mode together with a wide viewport zooms out so the page fits the screen width,
		// and the zoom settings below let the user enlarge it.
		webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
       webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
       webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setSupportZoom(true);
       webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://docs.google.com/gview?embedded=true&url=http://www.indianrailways.gov.in/railwayboard/uploads/directorate/finance_budget/Budget_2016-17/RailBudgetSpeech_2016-17_Hinglights_Eng.pdf");

		progress.setProgress(0);
		
	}catch (Exception e) {
	}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Called by ProgressChromeClient on each progress update; 100 means the page has finished
	 * loading.
	 */
	public void setValue(int progress) {
		this.progress.setProgress(progress);
	}

	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Forwards each progress value to the bar before the default handling runs.
			RailBudget.this.setValue(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}
}
