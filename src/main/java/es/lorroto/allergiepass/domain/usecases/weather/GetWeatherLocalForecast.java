/*
 * Turns every PROGNOSIS config item of the current language into a WeatherLocalItem carrying its
 * display name, image asset URI, tiny URL and numeric id, keeping the config order. The list is
 * built when the observable is subscribed and emitted once; it is empty if the PROGNOSIS list is.
 */
package es.lorroto.allergiepass.domain.usecases.weather;

import es.lorroto.allergiepass.data.asset.ConfigHelper;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.data.asset.DataType;
import es.lorroto.allergiepass.data.preference.LanguagePreferences;
import es.lorroto.allergiepass.domain.model.WeatherLocalItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class GetWeatherLocalForecast {

    public GetWeatherLocalForecast() {
        super();

    }

    public Observable<List<WeatherLocalItem>> execute() {
        return Observable
                .fromCallable(new Callable<List<WeatherLocalItem>>() {

                    @Override
                    public List<WeatherLocalItem> call() throws Exception {
                        HashMap<String, List<ConfigItem>> menuItems = ConfigHelper.getInstance().getItemTypeHashMap(LanguagePreferences.currentCsvLanguageFile());

                        List<WeatherLocalItem> weatherLocalItems = new ArrayList<>();

                        for (ConfigItem item : menuItems.get(DataType.PROGNOSIS.name())) {
                            WeatherLocalItem weatherLocalItem = new WeatherLocalItem();
                            weatherLocalItem.setDataType(DataType.PROGNOSIS);
                            weatherLocalItem.setName(item.getDisplay_name());
                            // image_id names a file in the bundled pflanzen_500x600 asset folder;
                            // the prefix turns it into an android_asset file URI.
                            weatherLocalItem.setImageUriString("file:///android_asset/images/pflanzen_500x600/" + item.getImage_id());
                            weatherLocalItem.setUrl(item.getTiny_url());
                            try {
                                // A non-numeric id is ignored, leaving whatever id
                                // WeatherLocalItem starts with, and the item is still added.
                                weatherLocalItem.setId(Integer.valueOf(item.getId()));
                            } catch (NumberFormatException e) {}
                            weatherLocalItems.add(weatherLocalItem);
                        }

                        return weatherLocalItems;
                    }
                });
    }
}
