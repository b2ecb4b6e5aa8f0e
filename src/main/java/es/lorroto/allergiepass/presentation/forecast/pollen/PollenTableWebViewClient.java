/*
 * Web view client that keeps every link inside the web view and, after each page load, zooms the
 * page's first body element so its width matches the view's width.
 */
package es.lorroto.allergiepass.presentation.forecast.pollen;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import es.lorroto.allergiepass.App;

class PollenTableWebViewClient extends WebViewClient {
    private final float density;

    public PollenTableWebViewClient() {
        super();
        density = App.getAppContext().getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        float width = view.getWidth() ;
        // Pixels are divided by density to get CSS-pixel units; e.g. 1080 px at density 3 gives
        // 360, so a 720-wide element gets zoom 0.5.
        width = width / density;
        view.loadUrl("javascript:var element = document.body.firstElementChild;var scale = "+ width
                +" / element.offsetWidth;element.style.zoom = scale;");
    }
}
