/*
 * Stores a single debugging flag as a boolean in the shared base preferences file, under a key
 * built from BASE_PREF.
 */
package es.lorroto.allergiepass.data.preference;

public class DebugPreferences extends BasePreferences {
    private static final String PREF_NAME = BASE_PREF+"."+"debugging";


    public DebugPreferences() {
    }

    public void set(boolean value){
        savePreference(PREF_NAME, value);
    }

    public boolean get(boolean defaultValue){
        return getPreferenceBoolean(PREF_NAME, defaultValue);
    }
}
