/*
 * Keeps the chosen UI language in its own preferences file and resolves the current language,
 * trying the device locale first and then the app's lang string resource. Candidates are checked
 * against the availableLanguages array, and the resolved code is stored so later calls read it
 * directly. getWebserviceLangId maps that code to an identifier string.
 */
package es.lorroto.allergiepass.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import es.lorroto.allergiepass.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LanguagePreferences extends BasePreferences {

    private static final String LANGUAGE = BASE_PREF+"language";
    private static final String SELECTED_LANGUAGE = "selected_language";

    public static String currentCsvLanguageFile(){
        return getAppContext().getString(R.string.language_file);
    }

    public static void storeLanguage(String language){
        SharedPreferences preferences = getAppContext().getSharedPreferences(LANGUAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // A code not listed in availableLanguages clears the stored choice instead of saving it,
        // so currentLanguage resolves the language again on its next call.
        if ( isAvailable(language) ) {
            editor.putString(SELECTED_LANGUAGE, language);
        }else{
            editor.remove(SELECTED_LANGUAGE);
        }

        editor.apply();
    }

    public static String currentLanguage(){
        SharedPreferences preferences = getAppContext().getSharedPreferences(LANGUAGE, Context.MODE_PRIVATE);

        String lang = preferences.getString(SELECTED_LANGUAGE, null);

        // Nothing is stored yet: a device locale of "fr" is kept if listed, otherwise
        // R.string.lang is used, and the result goes through storeLanguage.
        if ( lang == null ){
            lang = getDeviceLanguage();
            if ( !isAvailable(lang)){
                lang = getAppContext().getString(R.string.lang);
            }
            storeLanguage(lang);
        }

        return lang;
    }

    private static String getDeviceLanguage(){
        return Locale.getDefault().getLanguage();
    }

    private static boolean isAvailable( String language ){
        for (String s : getAvailable()) {
            // The comparison ignores case, so "DE" matches a listed "de".
            if ( s.equalsIgnoreCase(language) ) {
                return true;
            }
        }
        return false;
    }

    public static Set<String> getAvailable(){
        String[] languages = getAppContext().getResources().getStringArray(R.array.availableLanguages);

        return new HashSet<>(Arrays.asList(languages));
    }

    public static String getWebserviceLangId() {
        String id;
        // Matching is case-sensitive, so only lowercase "de", "fr" and "it" give "1", "2" and "3".
        // Every other code, "en" included, gives "4".
        switch (currentLanguage()) {
            case "de":
                id = "1";
                break;
            case "fr":
                id = "2";
                break;
            case "it":
                id = "3";
                break;
            default: // and "en"
                id = "4";
        }
        return id;
    }
}
