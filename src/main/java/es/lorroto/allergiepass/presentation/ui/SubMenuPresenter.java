/*
 * Drives a submenu. resume enables premium features according to purchase status, and each action
 * checks its conditions before asking the view to navigate. Opening allergies chooses between the
 * allergy card and the allergy list by how many allergies exist. PDF export needs Android KitKat
 * or newer and an active premium subscription. The checks run on an IO thread and report on the
 * main thread.
 */
package es.lorroto.allergiepass.presentation.ui;

import android.os.Build;

import es.lorroto.allergiepass.data.inappbilling.PurchaseManager;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.AllergyModel;
import es.lorroto.allergiepass.domain.exception.RequirePremiumSubscriptionException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubMenuPresenter implements BasePresenter {

    public LocalUserEntity mUserSelected;
    /**
     * This presenter's own view interface, separate from MainMenuPresenter's interface of the same
     * name.
     */
    private MainMenuViewInterface view;
    private static final String TAG = SubMenuPresenter.class.getSimpleName();

    public void setView(MainMenuViewInterface view) {
        this.view = view;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // An error on the premium check is swallowed, so activatePremiumFeatures is not called.
        PurchaseManager purchaseManager = new PurchaseManager();
        purchaseManager.isPremiumSubscriptionPurchasedObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean isPurchased) {
                    if (view != null) {
                        view.activatePremiumFeatures(isPurchased);
                    }
                    }
                });
    }

    public void onOpenViewAllergies() {
        // Called without a null check, so a view must be set before this action; loading is hidden
        // on both success and error.
        view.showLoading();

        AllergyModel model = new AllergyModel();
        // Emits the number of the user's allergies.
        Observable<Integer> observable = model.getCountObservable();

        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (view != null) {
                        view.hideLoading();
                        view.showException(e);
                    }
                }

                @Override
                public void onNext(Integer numAllergies) {
                    if (view != null) {
                        view.hideLoading();

                        // A null or zero count opens the allergy list, and any positive count
                        // opens the card. For example, 3 opens the card and 0 opens the list.
                        if (numAllergies != null && numAllergies > 0) {
                            view.openAllergyCard();
                        } else {
                            view.openAllergies();
                        }
                    }
                }
            });

    }

    public void onOpenPdfExport() {
        // Below API 19 only the warning is shown and no purchase check runs. This branch also
        // needs a view to be set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.showWarningPdfKitkatLimitation();
        } else {

            PurchaseManager purchaseManager = new PurchaseManager();
            purchaseManager.isPremiumSubscriptionPurchasedObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideLoading();
                            view.showException(e);
                        }
                    }

                    @Override
                    public void onNext(Boolean isPremium) {
                        if (view != null) {
                            // A user without premium gets a RequirePremiumSubscriptionException
                            // through showException instead of the export screen.
                            if (isPremium) {
                                view.openPdfExport();
                            } else {
                                RequirePremiumSubscriptionException requirePremiumSubscriptionException = new RequirePremiumSubscriptionException();
                                view.showException(requirePremiumSubscriptionException);
                            }
                        }
                    }
                });
        }
    }

    /**
     * Extra screen callbacks this presenter needs on top of BaseView.
     */
    public interface MainMenuViewInterface extends BaseView {

        void openAllergies();

        void openAllergyCard();

        void openPdfExport();

        void showWarningPdfKitkatLimitation();

        void activatePremiumFeatures(Boolean aBoolean);
    }
}
