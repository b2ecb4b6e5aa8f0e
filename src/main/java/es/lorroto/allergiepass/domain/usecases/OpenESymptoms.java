/*
 * Checks whether the app with a fixed package name is installed and, through Navigator, opens
 * either that app or its store page from a given activity.
 */
package es.lorroto.allergiepass.domain.usecases;

import android.app.Activity;
import android.content.pm.PackageManager;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.presentation.Navigator;

import rx.Observable;

public class OpenESymptoms {

    public final static String ESYMTOMS_PACKAGE_NAME = "es.lorroto.ahaESTB.ui";

    public OpenESymptoms() {
    }

    public Observable<Boolean> isInstalledObservable(){
        // isESymptomsInstalled runs when this method is called, so the emitted value reflects the
        // state when the observable was built, not when it was subscribed.
        return Observable.just(isESymptomsInstalled());
    }

    public boolean isESymptomsInstalled(){
      return isAppInstalled(ESYMTOMS_PACKAGE_NAME);
    }

    /**
     * Check if a package is installed on the device
     *
     * @param uri the package name to look for
     * @return true if it is installed
     */
    public boolean isAppInstalled(String uri) {
        PackageManager pm = App.getAppContext().getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the next line means the package is present.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public void openStore(Activity context){
        Navigator navigator = new Navigator(context);
        navigator.openStore(ESYMTOMS_PACKAGE_NAME);
    }

    public void openApp(Activity context){
        Navigator navigator = new Navigator(context);
        navigator.openApp(ESYMTOMS_PACKAGE_NAME);
    }
}
