/*
 * Builds the pollen page address for one station by appending stationId to the STATION_POLLEN_ID
 * URL from the current language's config, emitting at most one string and then completing.
 */
package es.lorroto.allergiepass.domain.usecases.weather;

import android.text.TextUtils;

import es.lorroto.allergiepass.data.asset.ConfigHelper;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.data.asset.DataType;
import es.lorroto.allergiepass.data.preference.LanguagePreferences;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class GetStationPollenUri {

    public Observable<String> execute(final String stationId) {

        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                HashMap<String, List<ConfigItem>> menuItems = ConfigHelper.getInstance().getItemTypeHashMap(LanguagePreferences.currentCsvLanguageFile());

                for (ConfigItem item : menuItems.get(DataType.URL.name())) {
                    if (item.getId().equals(ConfigItem.STATION_POLLEN_ID)) {
                        String uriString = item.getTiny_url();
                        // An empty or null base URL emits nothing, so the subscriber sees only
                        // onCompleted.
                        if (!TextUtils.isEmpty(uriString)) {
                            // stationId is appended as is, with no separator or encoding added.
                            uriString += stationId;
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(uriString);
                            }
                        }
                        // Stops at the first matching id whether or not a value was emitted.
                        break;
                    }
                }

                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        });
    }

}
