/*
 * Decides whether to show a premium banner. Premium subscribers never see it. Other users see it
 * when the app's version code differs from the one stored in preferences, or once a run counter
 * kept there reaches a threshold.
 */
package es.lorroto.allergiepass.domain.usecases;

import es.lorroto.allergiepass.data.inappbilling.PurchaseManager;
import es.lorroto.allergiepass.data.preference.PremiumBannerPreferences;
import es.lorroto.allergiepass.data.util.AppUtils;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class PremiumBannerUseCase {

    /**
     * Run count at or above which the banner is shown and the counter is reset.
     */
    private static final int SHOW_BANNER_COUNTER_TRIGGER = 5;

    public PremiumBannerUseCase(){
    }

    public Observable<Boolean> checkShowBanner(){
        return new PurchaseManager().isPremiumSubscriptionPurchasedObservable()
            .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Boolean isPremium) {
                    if (isPremium){
                        return Observable.just(false);
                    }
                    else {
                        // defer reads and updates the preferences only when this inner observable
                        // is subscribed, which flatMap does immediately for non-premium users.
                        return Observable.defer(new Func0<Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call() {
                                PremiumBannerPreferences preferences = new PremiumBannerPreferences();

                                int lastVersion = preferences.getLastVersionCode();
                                int currentVersion = AppUtils.getVersionCode();

                                Observable<Boolean> ret = null;
                                // A version code different from the stored one, such as after an
                                // update, stores the new code, resets the counter and shows the
                                // banner on that run.
                                if (lastVersion != currentVersion) {
                                    preferences.setLastVersionCode(currentVersion);
                                    preferences.resetRunsCount();
                                    ret = Observable.just(true);
                                } else {
                                    int runs = preferences.getRunsCount();
                                    // With the same version, a stored count of 5 or more resets
                                    // the counter and shows the banner. A lower count calls
                                    // addRunCount and hides the banner.
                                    if (runs >= SHOW_BANNER_COUNTER_TRIGGER) {
                                        preferences.resetRunsCount();
                                        ret = Observable.just(true);
                                    } else {
                                        preferences.addRunCount();
                                        ret = Observable.just(false);
                                    }
                                }
                                return ret;
                            }
                        });
                    }
                }
            });
    }
}
