package es.lorroto.allergiepass;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds the app context for the static helpers and the premium flag that the
 * purchase checks store.
 */
public class App extends Application {

    private static final String PREFERENCES = "es.lorroto.allergypass.premium";
    private static final String PREMIUM_PURCHASED = "premium_purchased";

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * True only inside an instrumentation test run (Espresso on the class path).
     */
    public static boolean isRunningTest() {
        try {
            Class.forName("android.support.test.espresso.Espresso");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isPremiumSubscriptionPurchased() {
        return appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(PREMIUM_PURCHASED, false);
    }

    public static void setPremiumSubscriptionPurchased(boolean purchased) {
        appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(PREMIUM_PURCHASED, purchased).apply();
    }
}
