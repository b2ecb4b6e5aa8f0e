/*
 * Builds, on subscription, one WeatherLocalItem per PLANTS config item of the current language, in
 * config order, copying display name, tiny URL and numeric id and pointing the image at the
 * bundled plant picture.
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

public class GetWeatherLocalPlants {

    public GetWeatherLocalPlants() {
        super();

    }

    public Observable<List<WeatherLocalItem>> execute() {
        return Observable.fromCallable(new Callable<List<WeatherLocalItem>>() {

            @Override public List<WeatherLocalItem> call() throws Exception {
                HashMap<String, List<ConfigItem>> menuItems = ConfigHelper.getInstance().getItemTypeHashMap(LanguagePreferences.currentCsvLanguageFile());

                List<WeatherLocalItem> weatherLocalItems = new ArrayList<>();

                for (ConfigItem item : menuItems.get(DataType.PLANTS.name())) {
                    WeatherLocalItem weatherLocalItem = new WeatherLocalItem();
                    // The tag is set explicitly to PLANTS, matching the list being read.
                    weatherLocalItem.setDataType(DataType.PLANTS);
                    weatherLocalItem.setName(item.getDisplay_name());
                    // Plant images share the pflanzen_500x600 asset folder with the forecast
                    // items, so image_id has to name a file there.
                    weatherLocalItem.setImageUriString("file:///android_asset/images/pflanzen_500x600/" + item.getImage_id());
                    weatherLocalItem.setUrl(item.getTiny_url());
                    try {
                        // Ids that do not parse as integers are skipped silently; the item keeps
                        // its default id but stays in the list.
                        weatherLocalItem.setId(Integer.valueOf(item.getId()));
                    } catch (NumberFormatException e) {}
                    weatherLocalItems.add(weatherLocalItem);
                }

                return weatherLocalItems;
            }
        });
    }
}
