/*
 * Wraps one private SharedPreferences file, opened through the application context, with boolean
 * save, read and remove helpers that subclasses reuse for their own keys. Writes use apply, so
 * they reach memory at once and disk later.
 */
package es.lorroto.allergiepass.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import es.lorroto.allergiepass.App;

public class BasePreferences {
    /**
     * Serves both as the shared preferences file name and as the prefix that subclasses put before
     * their keys.
     */
    public static final String BASE_PREF = "es.lorroto.allergypass.";

    protected static Context getAppContext() {
        return App.getAppContext();
    }

    protected SharedPreferences getPreferences(){
        return getAppContext().getSharedPreferences(BASE_PREF, Context.MODE_PRIVATE);
    }

    protected SharedPreferences.Editor getPreferenceEditor(){
        return getPreferences().edit();
    }

    public void savePreference(String pref , boolean value){
        SharedPreferences.Editor editor = getPreferenceEditor();
        editor.putBoolean(pref, value);
        editor.apply();
    }

    public void removePreference(String pref){
        SharedPreferences.Editor editor = getPreferenceEditor();
        editor.remove(pref);
        editor.apply();
    }

    public boolean getPreferenceBoolean(String pref , boolean defaultValue){
        try {
            return getPreferences().getBoolean(pref, defaultValue);
        }catch (ClassCastException e){
            // A stored value of another type makes getBoolean throw, so the key is removed and
            // later reads return the default without throwing.
            removePreference(pref);
        }
        return defaultValue;
    }
}
