/*
 * Looks up the donation link among the configuration items of the current language file. It emits
 * that link through an Observable, and the lookup runs again for each subscription.
 */
package es.lorroto.allergiepass.domain.usecases.donation;

import es.lorroto.allergiepass.data.asset.ConfigHelper;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.data.asset.DataType;
import es.lorroto.allergiepass.data.preference.LanguagePreferences;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class GetDonationAhaLink {

    public GetDonationAhaLink() {
    }

    /**
     * Return donation link available in the configuration file of the current language
     *
     * @return Donation link configuration item
     */
    public Observable<ConfigItem> execute() {
        // Nothing runs until a subscriber attaches. The configuration map is read inside call, not
        // when execute is invoked.
        return Observable.create(
                new Observable.OnSubscribe<ConfigItem>() {
                    @Override
                    public void call(Subscriber<? super ConfigItem> subscriber) {
                        HashMap<String, List<ConfigItem>> itemTypeHashMap = ConfigHelper.getInstance()
                                .getItemTypeHashMap(LanguagePreferences.currentCsvLanguageFile());
                        // Only items filed under the URL data type are scanned, and they are
                        // matched by id against the donation link id.
                        for (ConfigItem configItem : itemTypeHashMap.get(DataType.URL.name())) {
                            if (configItem.getId().equals(ConfigItem.DONATION_AHA_LINK_ID)) {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(configItem);
                                }
                                // At most one item is emitted because the loop stops at the first
                                // match. With no match the stream completes without emitting
                                // anything.
                                break;
                            }
                        }
                        if(!subscriber.isUnsubscribed()){
                            subscriber.onCompleted();
                        }
                    }
                });
    }
}
