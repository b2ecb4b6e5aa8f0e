/*
 * STAND-IN for Google Play in-app billing (see IabHelper): a purchase, read from the store's JSON.
 */
package es.lorroto.allergiepass.data.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String originalJson;
    private final String sku;
    private final int purchaseState;

    /**
     * Drops the item type and signature, which the billing sample's Purchase keeps.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        purchaseState = o.optInt("purchaseState");
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
