/*
 * Returns, when subscribed, the tiny URL of the first URL-type config item whose id equals DUST_ID
 * in the current language's config.
 */
package es.lorroto.allergiepass.domain.usecases.weather;

import es.lorroto.allergiepass.data.asset.ConfigHelper;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.data.asset.DataType;
import es.lorroto.allergiepass.data.preference.LanguagePreferences;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class GetWeatherDust {

    public GetWeatherDust() {
    }

    public Observable<String> execute() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The language file is resolved on each subscription, not when the use case is
                // built.
                HashMap<String, List<ConfigItem>> menuItems = ConfigHelper.getInstance().getItemTypeHashMap(LanguagePreferences.currentCsvLanguageFile());

                for (ConfigItem item : menuItems.get(DataType.URL.name())) {
                    if (item.getId().equals(ConfigItem.DUST_ID)) {
                        return item.getTiny_url();
                    }
                }

                // No matching item yields null rather than an error.
                return null;
            }
        });
    }
}
