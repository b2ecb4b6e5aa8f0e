/*
 * Wraps Google Play in-app billing behind RxJava Observables for one premium subscription.
 * getIabHelper creates and starts a single shared IabHelper on demand. The inventory, details and
 * premium-check chains flatMap onto it, so setup finishes before any store query. purchase() uses
 * that same stored helper and completes only after the hosting activity forwards its result
 * through handleActivityResult. The premium check writes its result into App before emitting it,
 * so the flag stays cached for later reads.
 */
package es.lorroto.allergiepass.data.inappbilling;

import android.app.Activity;
import android.content.Intent;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;

public class PurchaseManager {

    /**
     * Handed to each IabHelper when it is created.
     */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkmVNJ/SfxRsd10cTZUSdE5zUSPAsBq79UH8P22ce4N5eHDEx9aq+INTrWMFL9D78fvzQCoNT4kmAc8qZDBY5JaXChUC5sXKAInjfQzQd2cSFFDoPpf2TD/UgKmDVnwbtmt/23jdBmPHmAKp4nNqtQUqSkWSOwrROjHd6o7RmubTL3OVTCOckykyeVjM7Lu5cjMnqNotoodKAVelYS04//isVHlmDJDLfCG65qSZ9KPJhChmghiEr/bz6R22zPWm8m2wi/oAxhTSXokXJN4vY8W/+sKqf2kxr6eJDKndHixY/XyHz5J9g2Z5yhwLJM6WPnHc6YIw8asDYnD/xLhTsAwIDAQAB";
    private IabHelper mIabHelper;
    /**
     * Request code given to launchPurchaseFlow; the activity result that carries it must be passed
     * to handleActivityResult.
     */
    private static final int REQUEST_CODE_PURCHASE = 1;
    public static final String SUBSCRIPTION_SKU = "com.aha.allergiepass.premium";

    /**
     * Obtiene el valor para inabhelper
     *
     * @return
     */
    public Observable<IabHelper> getIabHelper() {
        return Observable.create(new Observable.OnSubscribe<IabHelper>() {
            @Override
            public void call(final Subscriber<? super IabHelper> subscriber) {
                // A disposed helper cannot be reused, so a new one is built and set up. Otherwise
                // the existing helper is emitted at once without a second setup.
                if (mIabHelper == null || mIabHelper.mDisposed) {
                    mIabHelper = new IabHelper(App.getAppContext(), PUBLIC_KEY);

                    mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                        @Override
                        public void onIabSetupFinished(IabResult iabResult) {
                            // Setup finishes asynchronously, and if the subscriber has gone by
                            // then the result is dropped. A failed setup becomes an IabException
                            // carrying the IabResult.
                            if (!subscriber.isUnsubscribed()) {
                                if (!iabResult.isSuccess()) {
                                    subscriber.onError(new IabException(iabResult));
                                } else {
                                    subscriber.onNext(mIabHelper);
                                    subscriber.onCompleted();
                                }
                            }
                        }
                    });
                } else {
                    subscriber.onNext(mIabHelper);
                    subscriber.onCompleted();
                }
            }
        });
    }

    public Observable<Inventory> queryFullInventory() {
        // Queries only the premium subscription SKU.
        List<String> skuList = new ArrayList<>();
        skuList.add(SUBSCRIPTION_SKU);
        return queryFullInventory(skuList);
    }

    public Observable<Inventory> queryFullInventory(final List<String> skus) {
        return getIabHelper().flatMap(new Func1<IabHelper, Observable<Inventory>>() {
            @Override
            public Observable<Inventory> call(final IabHelper iabHelper) {
                // defer makes queryInventory run only when the inner Observable is subscribed. Its
                // checked IabException becomes onError instead of escaping the flatMap function.
                return Observable.defer(new Func0<Observable<Inventory>>() {
                    @Override
                    public Observable<Inventory> call() {
                        Observable<Inventory> obs;

                        try {
                            obs = Observable.just(iabHelper.queryInventory(true, skus));
                        } catch (IabException e) {
                            obs = Observable.error(e);
                        }
                        return obs;
                    }
                });
            }
        });
    }

    public Observable<Purchase> purchase(final Activity activity, final String sku) {
        //En los debug (y nightly) se devuelve una compra de prueba
        if ("release".equals("nightly") || "release".equals("debug")) {
            try {
                Purchase p = new Purchase("subs", "{\"packageName\":\"es.lorroto.allergiepass.debug\",\"productId\":\"com.aha.allergiepass.debug.premium\",\"purchaseTime\":1463989676295,\"purchaseState\":0,\"purchaseToken\":\"kdcgdjhmlmpiipnlhfacpclm.AO-J1OxsRCT5xCVPi1ovs3NjZOpbXz5ULv-crNfBJthFwHz1kg2CSIS7AJcOv2qmw7igQaLgy_6JiGV7un_H7xAXEnLvds5n2n0M6uzTnTGYSeJ5_ags7vsQPzRQTahwiyd3Z4tzFEmQG9pgweKnW80BscprJEJ5br_EoDpQCxiaW7ICXPEH6ts\",\"autoRenewing\":true}",
                        "BVNx5kzhm9/+DPCQbry7arLXI3UWBTmenh6jKZInb4Ulbk+JB/F3MA0hJHUS/U1x9Y9AImnHeSdpgXmMS+R6ogVeOib8GLRQXW/Cy70PAMQqphe8JGjSC1AAHL2fT0YXIxdLDsLFybttAxbCPihWLZEfIRZ4Q7GTRV6D4AYsRuyafnge2eYV28J0rAdMwFKI6NIBGKJvZfJ4+SE5D+fl/viLxruBYix3PZrgWRC8IIhEw88fi9V3jfjobEZZGhEi072hXiJcm1INw1xBJVJYkuVwC4WVagTCMf3vcIrSW7MLSppbbbegH6SwMlOq1R9XT1JSuiHTy2r51QW/aVdHSw==");
                return Observable.just(p);
            } catch (JSONException e) {
                Logger.StackTrace(e);
            }
        }
        // Relies on mIabHelper having been created and set up through an earlier getIabHelper
        // chain. The listener emits one Purchase and completes, or emits an IabException built
        // from the failed result.
        return Observable.create(new Observable.OnSubscribe<Purchase>() {
            @Override
            public void call(final Subscriber<? super Purchase> subscriber) {

                mIabHelper.launchPurchaseFlow(activity, sku, REQUEST_CODE_PURCHASE, new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult iabResult, Purchase purchase) {
                        if (!subscriber.isUnsubscribed()) {
                            if (!iabResult.isSuccess()) {
                                subscriber.onError(new IabException(iabResult));
                            } else {
                                subscriber.onNext(purchase);
                                subscriber.onCompleted();
                            }
                        }
                    }
                });
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns the helper's answer on whether it handled this result; the activity must forward
        // every onActivityResult here for the purchase Observable to finish.
        return mIabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public Observable<SkuDetails> getSubscriptionDetails() {
        //En los debug (y nightly) se devuelven detalles de prueba
        if ("release".equals("nightly") || "release".equals("debug")) {
            try {
                SkuDetails s = new SkuDetails("subs", "{\"productId\":\"com.aha.allergiepass.debug.premium\",\"type\":\"subs\",\"price\":\"1.00CHF\",\"price_amount_micros\":1000000,\"price_currency_code\":\"CHF\",\"title\":\"Premium Subscription Testing (DEVELOPMENT TEST)\",\"description\":\"Only for testing purposes\"}");
                return Observable.just(s);
            } catch (JSONException e) {
                Logger.StackTrace(e);
            }
        }
        // Emits the subscription's details, or a null item when the inventory is null or lacks the
        // SKU.
        return queryFullInventory().flatMap(new Func1<Inventory, Observable<SkuDetails>>() {
            @Override
            public Observable<SkuDetails> call(Inventory inventory) {
                SkuDetails s = null;
                if (inventory != null) {
                    s = inventory.getSkuDetails(SUBSCRIPTION_SKU);
                }
                return Observable.just(s);
            }
        });
    }

    /**
     * Comprobamos si se ha realizado un pago a través de inapp benefits
     *
     * @return
     */
    public Observable<Boolean> isPremiumSubscriptionPurchasedObservable() {
        //En los debug (y nightly) se usa el valor guardado, sin consultar la tienda
        if ("release".equals("nightly") || "release".equals("debug")) return Observable.just(App.isPremiumSubscriptionPurchased());

        return getIabHelper().flatMap(new Func1<IabHelper, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(IabHelper iabHelper) {
                return Observable.defer(new Func0<Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call() {
                        Inventory inventory;
                        try {
                            inventory = mIabHelper.queryInventory(false, null);
                        } catch (IabException e) {
                            // The store error is wrapped again in the project's own IabException,
                            // which keeps only the message.
                            return Observable.error(new es.lorroto.allergiepass.data.inappbilling.exception.IabException(e.getMessage()));
                        }
                        Purchase p = null;
                        if (inventory != null) {
                            p = inventory.getPurchase(SUBSCRIPTION_SKU);
                        }

                        // A missing purchase or any state other than purchased stores false, so
                        // the cached flag is cleared as well as set.
                        App.setPremiumSubscriptionPurchased(checkValidPurchase(p));
                        return Observable.just(App.isPremiumSubscriptionPurchased());
                    }
                });
            }
        });
    }

    // Estado de compra 0 = comprado
    private boolean checkValidPurchase(Purchase p) {
        return p != null && p.getPurchaseState() == 0;
    }

}
