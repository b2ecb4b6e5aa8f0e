/*
 * Base for the app's screens. It applies the stored language before any layout is built, wraps
 * every layout in a shared frame with an optional debug button, and gives subclasses a lazily
 * created Navigator. It also implements BaseView so presenters can show a loading dialog, warning
 * dialogs and a snackbar, and can send a premium-subscription error to the premium screen.
 * setContentView must run before getRootView or the snackbar are used, because it is what looks up
 * rootView and bottomContainer.
 */
package es.lorroto.allergiepass.presentation.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.preference.DebugPreferences;
import es.lorroto.allergiepass.data.preference.LanguagePreferences;
import es.lorroto.allergiepass.domain.exception.RequirePremiumSubscriptionException;
import es.lorroto.allergiepass.presentation.Navigator;
import es.lorroto.allergiepass.presentation.ui.BaseView;
import es.lorroto.allergiepass.presentation.ui.fragment.LoadingDialogFragment;
import es.lorroto.allergiepass.presentation.ui.fragment.WarningDialogFragment;
import es.lorroto.allergiepass.util.Logger;
import es.lorroto.allergiepass.util.ViewUtils;
import es.lorroto.hallelujah.debugLog.DebugDialogFragment;

import java.util.Locale;

/**
 * Base activity of the app. Adds the debug button, language setup, loading and message dialogs.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    public static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Set by setContentView from the bottom_container id; it stays null if neither the frame nor
     * the inflated layout has that view.
     */
    protected ViewGroup bottomContainer;

    private DebugPreferences debugPreferences;
    private Navigator navigator;
    private ViewGroup rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language setup is skipped while running tests; otherwise it runs before any subclass
        // inflates its layout, so resources resolve in the stored language.
        if (!App.isRunningTest()) {
            changeLanguage(false);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The requested layout is not set directly: the shared activity_base frame is set first,
        // and the requested layout is inflated into its main_container.
        super.setContentView(R.layout.activity_base);
        ViewGroup container = (ViewGroup) findViewById(R.id.main_container);
        FloatingActionButton mDebugButton = (FloatingActionButton) findViewById(R.id.debug);
        getLayoutInflater().inflate(layoutResID, container, true);
        // rootView and bottom_container are looked up after the inflate, so they can come from
        // either the frame or the inflated layout.
        rootView = (ViewGroup) findViewById(R.id.rootView);
        bottomContainer = (ViewGroup) findViewById(R.id.bottom_container);

        // The debug button is wired only when the debug preference reads true and the frame
        // contains the button; activateDebugOptions flips that preference.
        if (getDebugPreferences().get(false) && mDebugButton != null) {
            mDebugButton.setVisibility(View.VISIBLE);
            mDebugButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFragment newFragment = DebugDialogFragment.getInstance();
                    newFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AllergyPass);
                    newFragment.show(getSupportFragmentManager().beginTransaction(), "dialog");
                }
            });
        }
    }

    private DebugPreferences getDebugPreferences() {
        if (debugPreferences == null) {
            debugPreferences = new DebugPreferences();
        }
        return debugPreferences;
    }


    public void storeLanguage(String language) {
        LanguagePreferences.storeLanguage(language);
    }

    public String currentLanguage() {
        return LanguagePreferences.currentLanguage();
    }


    /**
     * Applies the stored language to the base context's resources and makes it the default Locale,
     * then writes the same value back. Passing true would also restart the app, but onCreate
     * passes false.
     */
    private void changeLanguage(boolean reloadActivity) {
        String languageToLoad = currentLanguage();
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        storeLanguage(languageToLoad);
        if (reloadActivity) {
            new Navigator(this).restartApplication();
        }
    }

    protected Navigator getNavigator() {
        if (navigator == null) {
            navigator = new Navigator(this);
        }
        return navigator;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    @Override
    public void showLoading() {
        ViewUtils.hideKeyboard(this);
        // The keyboard is hidden first so it does not cover the dialog; setCancelable(false) stops
        // back presses and outside taps from dismissing the loading dialog.
        LoadingDialogFragment.show(this).setCancelable(false);
    }

    @Override
    public void hideLoading() {
        LoadingDialogFragment.hide(this);
    }

    @Override
    public void showMessage(String message) {
        WarningDialogFragment.show(this, "", message);
    }

    @Override
    public void showMessage(int stringResId) {
        showMessage(getString(stringResId));
    }

    @Override
    public void showException(Throwable throwable) {
        // Every throwable is logged, but only RequirePremiumSubscriptionException leads to
        // anything the user sees, by opening the premium screen; any other error shows no message.
        Logger.StackTrace(throwable);
        if (throwable instanceof RequirePremiumSubscriptionException) {
            getNavigator().openPremium();
        }
    }

    public void showWarningContentNotInSelectedLanguage() {
        String lang = LanguagePreferences.currentLanguage();
        // The snackbar appears for every language except de, fr and it, compared without case; for
        // example, en shows it and DE does not.
        if (!lang.equalsIgnoreCase("de") && !lang.equalsIgnoreCase("fr") && !lang.equalsIgnoreCase("it")) {
            // LENGTH_INDEFINITE keeps the snackbar on screen until OK is tapped. The empty
            // listener is still needed because setAction shows the button only when a listener is
            // given, and tapping an action dismisses the snackbar.
            Snackbar snackbar = Snackbar.make(rootView, R.string.GLOBAL_CONTENT_NOT_AVAILABLE,
                    Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing to do
                }
            });
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.getView().setBackgroundResource(R.color.red);
            snackbar.show();
        }
    }

    public void activateDebugOptions() {
        // Toggles the debug preference, then reopens MainActivity with CLEAR_TOP plus NEW_TASK and
        // finishes this screen, so the rebuilt screens show or hide the debug button to match.
        getDebugPreferences().set(!getDebugPreferences().get(false));
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home runs back navigation, yet the item is still passed to super and its result
        // returned; BaseToolbarActivity overrides this with a version that stops at home.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void exit() {
        this.finish();
    }


}
