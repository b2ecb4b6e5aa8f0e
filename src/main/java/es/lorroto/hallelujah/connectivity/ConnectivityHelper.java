/*
 * Answers whether the device has an active network and of which kind, from the active NetworkInfo.
 * The ConnectivityManager and the NetworkInfo are looked up lazily and cached on first use, so a
 * helper reports the network as it was when first queried; a new helper gives a fresh reading.
 */
package es.lorroto.hallelujah.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityHelper {

    private final Context mContext;
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo mNetworkInfo;

    public ConnectivityHelper(Context context) {
        this.mContext = context;

    }

    private ConnectivityManager getConnectivityManager() {
        if(mConnectivityManager == null && mContext != null) {
            mConnectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        return mConnectivityManager;
    }

    /**
     * When there is no active network the lookup yields null, nothing is cached, and every later
     * call looks again.
     */
    private NetworkInfo getNetworkInfo() {
        if(mNetworkInfo == null && getConnectivityManager() != null) {
            mNetworkInfo = getConnectivityManager().getActiveNetworkInfo();
        }

        return mNetworkInfo;
    }

    public boolean isWifiConnected() {
        boolean isWifiConnected = false;

        if(this.getNetworkInfo() != null && this.getNetworkInfo().isConnected() && this.getNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            isWifiConnected = true;
        }

        return isWifiConnected;
    }

    public boolean isDataConnected() {
        boolean isDataConnected = false;

        // Mobile data only; a connected Wi-Fi or other network gives false here.
        if(this.getNetworkInfo() != null && this.getNetworkInfo().isConnected() && this.getNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
            isDataConnected = true;
        }

        return isDataConnected;
    }

    public boolean hasInternetConnection() {
        boolean hasConnection = false;

        // Any connected network type counts, not only Wi-Fi and mobile; with a null context every
        // query returns false.
        if(this.getNetworkInfo() != null && this.getNetworkInfo().isConnected()) {
            hasConnection = true;
        }

        return hasConnection;
    }
}
