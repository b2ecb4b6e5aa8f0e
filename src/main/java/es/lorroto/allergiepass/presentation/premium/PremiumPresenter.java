/*
 * Asks the billing layer whether premium is owned and, if it is not, fetches the subscription
 * price, updating an attached view on the main thread. Each query runs on the io scheduler and
 * delivers on the Android main thread. The loading indicator is shown when the ownership check
 * starts and hidden once a purchased answer, a price or an error arrives. The view must be
 * attached through attachView first, since ownership results reach the view only while
 * isViewAttached is true.
 */
package es.lorroto.allergiepass.presentation.premium;

import android.app.Activity;
import android.os.Build;

import es.lorroto.allergiepass.data.inappbilling.IabHelper;
import es.lorroto.allergiepass.data.inappbilling.Purchase;
import es.lorroto.allergiepass.data.inappbilling.PurchaseManager;
import es.lorroto.allergiepass.data.inappbilling.SkuDetails;
import es.lorroto.allergiepass.presentation.ui.base.BaseMvpPresenter;
import es.lorroto.allergiepass.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PremiumPresenter extends BaseMvpPresenter<PremiumContract.View>{

    /**
     * Used by purchasePremiumSubscription; the ownership and price queries each create their own
     * PurchaseManager.
     */
    private final PurchaseManager purchaseManager;

    public PremiumPresenter() {
        purchaseManager = new PurchaseManager();
    }

    public void checkPremiumSubscriptionPurchased() {
        showViewLoading();
        final PurchaseManager purchaseManager = new PurchaseManager();
        purchaseManager.isPremiumSubscriptionPurchasedObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.StackTrace(e);
                        // Hides the indicator on failure so the screen does not stay in the
                        // loading state; neither the purchased state nor a price is shown.
                        hideViewLoading();
                    }

                    @Override
                    public void onNext(Boolean isPurchased) {
                        if (isViewAttached()) {
                            getView().showPremiumPurchased(isPurchased);
                            if (isPurchased) {
                                getView().showPremiumPurchased(true);
                                hideViewLoading();
                            } else {
                                getSubscriptionDetails();
                            }
                        }
                    }
                });
    }

    public void getSubscriptionDetails() {
        final PurchaseManager purchaseManager = new PurchaseManager();
        purchaseManager.getSubscriptionDetails()
                .flatMap(new Func1<SkuDetails, Observable<PriceModel>>() {
                    @Override
                    public Observable<PriceModel> call(SkuDetails skuDetails) {
                        PriceModel price = new PriceModel();
                        price.setCurrencyCode(skuDetails.getCurrencyCode());
                        // The price in micros arrives as a string: for example, "1990000" becomes
                        // 1990000.0, which PriceModel splits into integer part 1 and decimals of
                        // about 0.99. A non-numeric value throws inside the operator and reaches
                        // onError.
                        price.setAmountMicros(Double.parseDouble(skuDetails.getPriceMicros()));
                        return Observable.just(price);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PriceModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.StackTrace(e);
                        hideViewLoading();
                    }

                    @Override
                    public void onNext(PriceModel price) {
                        // Called before the attach check, so it runs whether or not a view is
                        // attached.
                        hideViewLoading();
                        if (isViewAttached()) {
                            getView().showSubscriptionPrice(price);
                        }
                    }
                });
    }

    public void checkAndroidVersionLimitation() {

        // Gestionar el limitado soporte para versions pre-Kitkat de android
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (isViewAttached()) {
                //TODO trigger a view some action/event in module
            }
        }

    }

    public void purchasePremiumSubscription(final Activity activity) {

        // Obtains the helper first, then starts the subscription purchase for the fixed premium
        // SKU with the given activity.
        purchaseManager.getIabHelper()
                .flatMap(new Func1<IabHelper, Observable<Purchase>>() {
                    @Override
                    public Observable<Purchase> call(IabHelper iabHelper) {
                        return purchaseManager.purchase(activity, "com.aha.allergiepass.premium");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Purchase>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.Error(getClass(),e.getMessage());
                    }

                    @Override
                    public void onNext(Purchase purchase) {
                        // Logs the purchase's raw JSON before hiding the loading indicator.
                        Logger.Debug(getClass(),purchase.getOriginalJson());
                        hideViewLoading();
                    }
                });


    }
}
