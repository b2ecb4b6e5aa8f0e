/*
 * Returns, when subscribed, the tiny URL of the first URL-type config item whose id equals OZON_ID
 * in the current language's config, or null when none matches.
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

public class GetWeatherOzon {

    public GetWeatherOzon() {
    }

    public Observable<String> execute() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HashMap<String, List<ConfigItem>> menuItems = ConfigHelper.getInstance().getItemTypeHashMap(LanguagePreferences.currentCsvLanguageFile());

                // Returns on the first match, so a later item with the same OZON_ID is never read.
                for (ConfigItem item : menuItems.get(DataType.URL.name())) {
                    if (item.getId().equals(ConfigItem.OZON_ID)) {
                        return item.getTiny_url();
                    }
                }

                return null;
            }
        });
    }
}
