/*
 * Provides a map of config item lists keyed by item type, built by the ConfigHelper singleton from
 * the language file named in a string resource. Two URLs are read from it by key. Both URL methods
 * map over getConfigHashMap, so each subscription fetches the map again.
 */
package es.lorroto.allergiepass.domain.usecases;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.ConfigHelper;
import es.lorroto.allergiepass.data.asset.ConfigItem;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class MenuItemsUseCase {

    public MenuItemsUseCase () {
    }

    public Observable<HashMap<String, List<ConfigItem>>> getConfigHashMap() {

        // defer waits until subscription to read the resource and build the map, and does both
        // again for every subscriber.
        return Observable.defer(new Func0<Observable<HashMap<String, List<ConfigItem>>>>() {
            @Override
            public Observable<HashMap<String, List<ConfigItem>>> call() {
                String languageFile = App.getAppContext().getString(R.string.language_file);
                return Observable.just(ConfigHelper.getInstance().getItemTypeHashMap(languageFile));
            }
        });
    }

    public Observable<String> getInfolineUrl() {
        return getConfigHashMap().map(new Func1<HashMap<String, List<ConfigItem>>, String>() {
            @Override
            public String call(HashMap<String, List<ConfigItem>> menuItemsHashMap) {
                // Takes getTiny_url of the first item listed under "INFOLINE". A missing key, an
                // empty list or a null first item each give null.
                List<ConfigItem> infoline = menuItemsHashMap.get("INFOLINE");
                if (infoline != null && infoline.size() > 0) {
                    ConfigItem item = infoline.get(0);
                    if (item != null) {
                        return item.getTiny_url();
                    }
                }
                return null;
            }
        });
    }

    public Observable<String> getNewsletterUrl() {
        return getConfigHashMap().map(new Func1<HashMap<String, List<ConfigItem>>, String>() {
            @Override
            public String call(HashMap<String, List<ConfigItem>> menuItemsHashMap) {
                // Same as getInfolineUrl, but for the "NEWSLETTER" key.
                List<ConfigItem> infoline = menuItemsHashMap.get("NEWSLETTER");
                if (infoline != null && infoline.size() > 0) {
                    ConfigItem item = infoline.get(0);
                    if (item != null) {
                        return item.getTiny_url();
                    }
                }
                return null;
            }
        });
    }
}
