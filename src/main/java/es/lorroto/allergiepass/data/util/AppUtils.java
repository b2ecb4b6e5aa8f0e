/*
 * Static helpers that read this app's own package metadata from the PackageManager through the
 * application context. The version getters derive their values from getPackageInfo and fall back
 * to -1 or null when the lookup failed.
 */
package es.lorroto.allergiepass.data.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.util.Logger;

public class AppUtils {

	public static Context getAppContext(){
		return App.getAppContext();
	}

	public static PackageManager getPackageManager(){
		return getAppContext().getPackageManager();
	}

	public static String getPackageName() {
		return getAppContext().getPackageName();
	}

	public static android.content.pm.PackageInfo getPackageInfo(){
		android.content.pm.PackageInfo pInfo = null;

		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup is logged and null is returned instead of propagating the exception.
			Logger.StackTrace(e);
		}

		return pInfo;
	}

	public static int getVersionCode(){
		android.content.pm.PackageInfo pInfo = getPackageInfo();

		if ( pInfo != null ){
			return pInfo.versionCode;
		}

		// -1 marks that the package info could not be obtained.
		return -1;
	}

	public static String getVersionName(){
		android.content.pm.PackageInfo pInfo = getPackageInfo();

		if ( pInfo != null ){
			return pInfo.versionName;
		}

		return null;
	}
}
