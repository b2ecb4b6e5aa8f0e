/*
 * Shows a web page whose URL and title arrive as Intent extras, inside a WebView with JavaScript
 * enabled. onCreate binds the views, hooks up the clients and loads the URL. WebChrome reflects
 * load progress on two progress bars. CustomWebViewClient hands non-http links to other apps. Back
 * presses walk the WebView history before leaving the activity, and resuming without a connection
 * stops any page load in progress.
 */
package es.lorroto.allergiepass.presentation.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.hallelujah.connectivity.ConnectivityHelper;

public class WebViewActivity extends BaseToolbarActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    @BindView(R.id.progress_loader) protected ProgressBar progressBar;
    @BindView(R.id.progress_loader_centered) protected ProgressBar progressBarCentered;
    @BindView(R.id.internet_needs_view) protected WebView webView;

    /**
     * Packs the title and URL under the same extra keys that onCreate and getToolbarTitleString
     * read back.
     */
    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        // Must run after setContentView and before the bound fields below are used, or they are
        // still null.
        ButterKnife.bind(this);

        final String url = getIntent().getStringExtra(EXTRA_URL);

        // Tints the horizontal bar's progress drawable black by replacing its colour with SRC_IN.
        progressBar.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(new WebChrome());
        // Null or blank URLs load nothing and leave the WebView empty.
        if (url != null && !url.trim().equals("")) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected String getToolbarTitleString() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Shortens only titles over 24 characters. A 30-character title becomes its first 24
        // characters plus "...", giving 27. A title of 24 characters or fewer is returned
        // unchanged.
        if (!title.trim().equals("") && title.length() > 24) {
            title = title.substring(0, 24);
            title += "...";
        }
        return title;
    }

    /**
     * Protected factory so subclasses can supply a different link policy.
     */
    protected WebViewClient getWebViewClient() {
        return new CustomWebViewClient();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so returning to the screen while offline halts a page load that
        // was in progress.
        if (!haveInternet()) {
            webView.stopLoading();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited inside the WebView first, and closes the activity only
        // once its history is exhausted.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public boolean haveInternet() {
        // Uses the application context rather than the activity, and builds a new helper on every
        // call.
        ConnectivityHelper connectivityHelper = new ConnectivityHelper(App.getAppContext());
        return connectivityHelper.hasInternetConnection();
    }

    private class WebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Shows both bars again when a new load starts after they were hidden. For example,
            // progress 40 while hidden makes them visible and sets the bar to 40. Progress 100
            // sets the bar to 100 and then hides both.
            if (progress < 100 && progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
                progressBarCentered.setVisibility(View.VISIBLE);
            }

            progressBar.setProgress(progress);
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
                progressBarCentered.setVisibility(View.GONE);
            }
        }
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            // Only URLs starting with "http:" or "https:" stay in the WebView (return false). Any
            // other scheme, such as "mailto:", is sent to an outside app as ACTION_VIEW and
            // returns true, so the WebView never tries to load it.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this scheme; the link is ignored.
                }
                result = true;
            }
            return result;
        }
    }
}
