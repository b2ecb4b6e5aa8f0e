package es.lorroto.allergiepass.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A WebViewActivity for pages that exist in German, French and Italian only: in any other chosen
 * language it warns that the content is not in that language.
 */
public class WebViewLangCheckActivity extends WebViewActivity {

    public static Intent newIntent(Context context, String title, String htmlUrl) {
        Intent intent = new Intent(context, WebViewLangCheckActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, htmlUrl);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showWarningContentNotInSelectedLanguage();
    }
}
