/*
 * Shows the privacy policy page in a web view under a toolbar, with a progress bar that is hidden
 * once a page finishes loading.
 */
package mobi.almenex.livetrainlocation.tool.SplashExit.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import mobi.almenex.livetrainlocation.tool.R;
import mobi.almenex.livetrainlocation.tool.SplashExit.Global.Globals;

public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.privacy_policy);
        final ProgressBar progressBar = findViewById(R.id.progressBar1);
        WebView webView = findViewById(R.id.webView1);
        // With this client, links open inside this WebView. The bar is hidden on every page finish
        // and never shown again, so later loads show no progress.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // The URL is read from the shared Globals field only when the activity is created, so a
        // later change to it applies only from the next onCreate.
        webView.loadUrl(Globals.privacyPolicy);
    }
}
