/*
 * STAND-IN for Google Play in-app billing (see IabHelper): a product's store details.
 */
package es.lorroto.allergiepass.data.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String sku;
    private final String priceMicros;
    private final String currencyCode;

    /**
     * Drops the item type, which the billing sample's SkuDetails keeps.
     */
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        sku = o.optString("productId");
        priceMicros = o.optString("price_amount_micros");
        currencyCode = o.optString("price_currency_code");
    }

    public String getSku() {
        return sku;
    }

    public String getPriceMicros() {
        return priceMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
