/*
 * Web view screen that plugs in the pollen-table client, so each loaded page is zoomed to fit the
 * view's width.
 */
package es.lorroto.allergiepass.presentation.forecast.pollen;

import android.webkit.WebViewClient;

import es.lorroto.allergiepass.presentation.ui.activity.WebViewActivity;

public class PollenTableWebViewActivity extends WebViewActivity {
    @Override
    protected WebViewClient getWebViewClient() {
        return new PollenTableWebViewClient();
    }
}
