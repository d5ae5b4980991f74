/*
 * Shows the ticket refund rules PDF inside a WebView by loading it through an online document
 * viewer, and tries to show a full-screen interstitial ad on entry. A loading indicator appears
 * when the page load starts, and MyWebViewClient hides it when the page finishes. A "Loading
 * Ads.." dialog is closed by a five-second timer, by the ad loading (just before it is shown), or
 * two seconds after a load error. The Back key steps back through the WebView's history before the
 * screen closes, and onDestroy closes the dialog and releases the ad.
 */
package com.fensabex.railways.pnr.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fensabex.railways.pnr.BaseActivity;
import com.wang.avi.AVLoadingIndicatorView;

import mobi.almenex.livetrainlocation.tool.R;

public class RefundBookTicket extends BaseActivity {
    private ProgressDialog dialog;
    private InterstitialAd interstitialAd;
    AVLoadingIndicatorView loadingIndicator;
    int loadCount = 6;
    WebView webView;

    /**
     * Steps back through pages visited inside the viewer, and only falls back to closing the
     * activity once there is no history left.
     */
    @Override
    public void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview1);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(true);
        // The title comes from the book_ticket string resource.
        getSupportActionBar().setTitle(getResources().getString(R.string.book_ticket));
        // The lookup sits outside the try block, so an exception during the setup below does not
        // affect this assignment.
        this.webView = (WebView) findViewById(R.id.webView1);
        // Any exception thrown during WebView setup is caught and ignored, so the ad dialog and ad
        // load below still run.
        try {
            this.loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);
            this.webView.setWebViewClient(new MyWebViewClient());
            // Sets the initial zoom as a percentage, here 320, before the overview and
            // wide-viewport settings are applied.
            this.webView.setInitialScale(320);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            this.webView.setScrollbarFadingEnabled(false);
            this.webView.getSettings().setSupportZoom(true);
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            // WebView cannot render a PDF on its own, so the document's address is passed as the
            // url parameter of an embedded viewer page.
            this.webView.loadUrl("https://docs.google.com/gview?embedded=true&url=http://contents.irctc.co.in/en/REFUND%20RULES%20wef%2012-Nov-15.pdf");
            // Stays visible until onPageFinished hides it.
            this.loadingIndicator.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        // Must be created before showFbFullAd runs, because both the listener and the timer call
        // dismiss on this field.
        this.dialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        this.dialog.setMessage("Loading Ads..");
        this.dialog.show();
        // Five-second fallback so the dialog closes even if the ad neither loads nor fails.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RefundBookTicket.this.dialog.dismiss();
            }
        }, 5000);
        showFbFullAd();
    }

    /**
     * Hides the loading indicator each time a page finishes loading in the WebView.
     */
    private class MyWebViewClient extends WebViewClient {
        private MyWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            RefundBookTicket.this.loadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the interstitial from the fb_interstitial placement string, attaches the listener,
     * and starts the load; its result arrives later in onAdLoaded or onError.
     */
    private void showFbFullAd() {
        this.interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            // Logs the error, then closes the dialog two seconds later; if the timer has already
            // closed it, this dismiss is a no-op.
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefundBookTicket.this.dialog.dismiss();
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad only if the field is still set and the SDK reports it as loaded;
                // the dialog is closed first.
                if (RefundBookTicket.this.interstitialAd != null && RefundBookTicket.this.interstitialAd.isAdLoaded()) {
                    RefundBookTicket.this.dialog.dismiss();
                    RefundBookTicket.this.interstitialAd.show();
                }
            }
        });
        this.interstitialAd.loadAd();
    }

    /**
     * Closes the dialog to avoid Android's leaked-window error, and releases the ad before the
     * superclass teardown.
     */
    @Override
    protected void onDestroy() {
        this.dialog.dismiss();
        this.interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
