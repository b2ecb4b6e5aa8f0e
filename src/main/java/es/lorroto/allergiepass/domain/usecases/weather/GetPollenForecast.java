/*
 * Looks up the forecast entry among the URL-type items of the current language's config and hands
 * its tiny URL to PollenForecastWebService, emitting the parsed entity. The lookup and request run
 * only when the returned observable is subscribed.
 */
package es.lorroto.allergiepass.domain.usecases.weather;

import es.lorroto.allergiepass.data.asset.ConfigHelper;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.data.asset.DataType;
import es.lorroto.allergiepass.data.jsonentity.PollenForecastEntity;
import es.lorroto.allergiepass.data.preference.LanguagePreferences;
import es.lorroto.allergiepass.data.webservice.PollenForecastWebService;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Use case for get Pollen forecast data from API
 *
 */
public class GetPollenForecast {

    public GetPollenForecast() {
        super();
    }

    public Observable<PollenForecastEntity> execute() {
        return Observable.fromCallable(new Callable<PollenForecastEntity>() {
            @Override
            public PollenForecastEntity call() throws Exception {
                // Config items are grouped by type name, so DataType.URL.name() selects the list
                // of URL entries.
                HashMap<String, List<ConfigItem>> menuItems = ConfigHelper.getInstance().getItemTypeHashMap(LanguagePreferences.currentCsvLanguageFile());
                String url = null;
                // Only the first item whose id equals FORECAST_ID is used; url stays null when
                // none matches.
                for (ConfigItem item : menuItems.get(DataType.URL.name())) {
                    if (item.getId().equals(ConfigItem.FORECAST_ID)) {
                        url = item.getTiny_url();
                        break;
                    }
                }

                // Any exception thrown by the lookup or the request reaches the subscriber through
                // onError.
                return new PollenForecastWebService().request(url);
            }
        });
    }

}
