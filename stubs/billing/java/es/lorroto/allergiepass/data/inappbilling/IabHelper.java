/*
 * STAND-IN for Google Play in-app billing (outside code that talks to the Play Store, which does
 * not exist here). Only the members the app calls. The store it stands for sells the premium
 * subscription (see STORE_CATALOG) and has no purchase of this user: setup succeeds, the
 * inventory shows the subscription's price and no purchase, and a purchase flow ends without
 * payment. Tests alone may record a purchase in ownedPurchases.
 */
package es.lorroto.allergiepass.data.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * The store's product list: the JSON the store gives for each product.
     */
    static final String[] STORE_CATALOG = {
            "{\"productId\":\"com.aha.allergiepass.premium\",\"type\":\"subs\",\"price\":\"CHF 9.00\","
                    + "\"price_amount_micros\":\"9000000\",\"price_currency_code\":\"CHF\","
                    + "\"title\":\"Premium\",\"description\":\"Premium subscription\"}"
    };

    /**
     * The store's record of this user's purchases (JSON as the store gives it). Empty here.
     */
    static final List<String> ownedPurchases = new ArrayList<>();

    boolean mDisposed = false;

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Inventory inventory = new Inventory();
        try {
            for (String json : ownedPurchases) {
                inventory.addPurchase(new Purchase(ITEM_TYPE_SUBS, json, ""));
            }
            if (querySkuDetails && moreSkus != null) {
                for (String json : STORE_CATALOG) {
                    SkuDetails details = new SkuDetails(ITEM_TYPE_SUBS, json);
                    if (moreSkus.contains(details.getSku())) {
                        inventory.addSkuDetails(details);
                    }
                }
            }
        } catch (JSONException e) {
            throw new IabException(new IabResult(6, "Bad store data: " + e.getMessage()));
        }
        return inventory;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        // No store app is there to take the payment, so the purchase does not go through.
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not completed: " + sku), null);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        launchPurchaseFlow(act, sku, requestCode, listener);
    }

    /**
     * No store screen was started, so no result is ours.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        mDisposed = true;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
