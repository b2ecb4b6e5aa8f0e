/*
 * Persists a user JSON string and a selected user id in a preferences file named by USER, separate
 * from the base file. Every method is static and opens that file through the application context
 * on each call. Writes use apply.
 */
package es.lorroto.allergiepass.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences extends BasePreferences{
    public static final String USER = BASE_PREF+"user";
    public static final String USER_DATA = "user_data";
    public static final String SELECTED_USER = "selected_user";

    public static void storeUserJson( String userJson ){
        SharedPreferences preferences = getAppContext().getSharedPreferences(USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(USER_DATA, userJson);

        editor.apply();
    }

    public static String currentUserJson(){
        SharedPreferences preferences = getAppContext().getSharedPreferences(USER, Context.MODE_PRIVATE);

        // Returns null when no JSON has been stored.
        return preferences.getString(USER_DATA, null);
    }

    public static void storeSelectedUser( Long uid ) {
        SharedPreferences preferences = getAppContext().getSharedPreferences(USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Null removes the stored id instead of writing a placeholder value.
        if ( uid != null )
            editor.putLong(SELECTED_USER, uid);
        else
            editor.remove(SELECTED_USER);

        editor.apply();
    }

    public static long currentSelectedUser(){
        SharedPreferences preferences = getAppContext().getSharedPreferences(USER, Context.MODE_PRIVATE);

        // Returns -1 when no id is stored, including after storeSelectedUser(null).
        return preferences.getLong(SELECTED_USER, -1);
    }
}
