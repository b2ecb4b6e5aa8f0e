/*
 * Small static helpers for Android views: a phone-field focus listener, hint marking, showing text
 * with a fallback or hiding the view, string resource lookup, and hiding the soft keyboard. String
 * resources come from the application context, so looking them up needs no Activity.
 */
package es.lorroto.allergiepass.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import es.lorroto.allergiepass.App;

public class ViewUtils {

    /**
     * Shared listener: when an empty EditText gains focus it is prefilled with the +41 prefix, and
     * text already present is left alone.
     */
    public static View.OnFocusChangeListener phoneFieldFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && v instanceof EditText && TextUtils.isEmpty(((EditText) v).getText())) {
                ((EditText) v).setText("+41");
            }
        }
    };

    public static void setHintRequired(EditText editText) {
        if (editText != null) {
            editText.setHint(editText.getHint() + " *");
        }
    }

    /**
     * Shows the trimmed main string, otherwise the trimmed fallback, otherwise hides the view with
     * GONE so it takes no space. The result is true only when the main string was shown, so a
     * visible fallback still returns false.
     */
    public static boolean setOrHideText(TextView textView, String string, String emptyString) {
        boolean hasString = false;
        if (!TextUtils.isEmpty(string)) {
            textView.setText(string.trim());
            textView.setVisibility(View.VISIBLE);
            hasString = true;
        } else if (!TextUtils.isEmpty(emptyString)) {
            textView.setText(emptyString.trim());
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        return hasString;
    }

    public static boolean setOrHideText(TextView textView, String string) {
        return setOrHideText(textView, string, null);
    }

    public static boolean setOrHideText(TextView textView, String string, int emptyString) {
        return setOrHideText(textView, string, getString(emptyString));
    }

    public static boolean setOrHideText(TextView textView, int string, int emptyString) {
        return setOrHideText(textView, getString(string), getString(emptyString));
    }

    public static boolean setOrHideText(TextView textView ,int string) {
        return setOrHideText(textView, getString(string), null);
    }

    public static String getString(int stringRes) {
        // %@ placeholders are turned into %s so the result can be passed to String.format.
        return App.getAppContext().getString(stringRes).replace("%@", "%s");
    }

    public static void hideKeyboard(Activity activity) {
        if(activity != null && !activity.isFinishing()) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused view there is no window token to hide the keyboard from, so
            // nothing happens.
            if(activity.getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void hideKeyboard(View view) {

        // A view not yet attached to a window has a null token, so the call is skipped.
        if (view != null && view.getContext() != null && view.getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
