package es.lorroto.allergiepass.data.inappbilling;

/**
 * Test code only: makes the billing stand-in's store hold this user's premium purchase, or none.
 * Tests that buy call clear() after.
 */
public final class StorePurchases {

    private StorePurchases() {
    }

    public static void buyPremium() {
        IabHelper.ownedPurchases.add("{\"productId\":\"" + PurchaseManager.SUBSCRIPTION_SKU + "\",\"purchaseState\":0}");
    }

    public static void clear() {
        IabHelper.ownedPurchases.clear();
    }
}
