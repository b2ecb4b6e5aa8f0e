/*
 * Exposes configuration items as RxJava observables. A language file name, by default read from a
 * string resource, is passed to the ConfigHelper singleton's loadMenuItems, and the returned
 * helper supplies the guide and test item lists. The lookup methods zip an allergy type id with
 * the guide list to read a field of the matching guide item, and getAllergyTestOptionsObservable
 * zips that lookup with the test list to filter options. The class keeps no state, and every
 * public method builds a new chain, so each subscription loads the items again.
 */
package es.lorroto.allergiepass.domain.usecases;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.ConfigHelper;
import es.lorroto.allergiepass.data.asset.ConfigItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class ConfigModel {

    public ConfigModel() {
    }

    public Observable<ConfigHelper> loadItemsObservable() {
        // The default file name is read here, when the observable is built, not when it is
        // subscribed.
        return loadItemsObservable(getDefaultLanguageFile());
    }

    /**
     * The helper call sits inside flatMap, so loadMenuItems runs on each subscription rather than
     * when this method is called, and its result is emitted once.
     */
    public Observable<ConfigHelper> loadItemsObservable(String languageFile) {
        return Observable.just(languageFile)
                .flatMap(new Func1<String, Observable<ConfigHelper>>() {
                    @Override
                    public Observable<ConfigHelper> call(String languageFile) {
                        return Observable.just(ConfigHelper.getInstance().loadMenuItems(languageFile));
                    }
                });
    }

    public Observable<List<ConfigItem>> getGuideItemsObservable() {
        return loadItemsObservable()
                .flatMap(new Func1<ConfigHelper, Observable<List<ConfigItem>>>() {
                    @Override
                    public Observable<List<ConfigItem>> call(ConfigHelper configHelper) {
                        return Observable.just(configHelper.getGuideItemList());
                    }
                });
    }

    public Observable<List<ConfigItem>> getTestItemsObservable() {
        return loadItemsObservable()
                .flatMap(new Func1<ConfigHelper, Observable<List<ConfigItem>>>() {
                    @Override
                    public Observable<List<ConfigItem>> call(ConfigHelper configHelper) {
                        return Observable.just(configHelper.getTestItemList());
                    }
                });
    }

    public Observable<String> getAllergyTypeObservable(String allergyTypeId) {
        // Returns the getErfassung value of the first guide item whose id equals allergyTypeId, or
        // null when the list is null, empty or has no match. Each item's getId is dereferenced, so
        // it must be non-null.
        return Observable.zip(Observable.just(allergyTypeId), getGuideItemsObservable(), new Func2<String, List<ConfigItem>, String>() {
                    @Override
                    public String call(String allergyTypeId, List<ConfigItem> guideItems) {
                        if (guideItems == null || guideItems.size() == 0) {
                            return null;
                        }
                        String allergyType = null;
                        for (ConfigItem guideItem : guideItems) {
                            if (guideItem.getId().equals(allergyTypeId)) {
                                allergyType = guideItem.getErfassung();
                                break;
                            }
                        }

                        return allergyType;
                    }
                });
    }

    public Observable<List<ConfigItem>> getAllergyTestOptionsObservable(String allergyTypeId) {
        // Subscribes to both the type lookup and the test list, so loadMenuItems runs twice per
        // subscription. Keeps, in list order, the test items whose getErfassung equals the type
        // found. For example, if the guide item for "a1" gives "E" and the test items give "E",
        // "F", "E", the first and third are returned. A null type or a null or empty test list
        // yields an empty list, never null.
        return Observable.zip(getAllergyTypeObservable(allergyTypeId), getTestItemsObservable(), new Func2<String, List<ConfigItem>, List<ConfigItem>>() {
            @Override
            public List<ConfigItem> call(String allergyType, List<ConfigItem> testItems) {
                List<ConfigItem> options = new ArrayList<ConfigItem>();

                if (allergyType == null || testItems == null || testItems.size() == 0) {
                    return options;
                }

                for (ConfigItem testItem : testItems) {
                    if (allergyType.equals(testItem.getErfassung())) {
                        options.add(testItem);
                    }
                }
                return options;
            }
        });
    }

    public Observable<String> getAllergyTypeNameObservable(String allergyTypeId) {
        // Same lookup as getAllergyTypeObservable, but returns the matching guide item's
        // getFirst_level value, or null.
        return Observable.zip(Observable.just(allergyTypeId), getGuideItemsObservable(), new Func2<String, List<ConfigItem>, String>() {
            @Override
            public String call(String allergyTypeId, List<ConfigItem> guideItems) {
                if (guideItems == null || guideItems.size() == 0) {
                    return null;
                }
                String allergyType = null;
                for (ConfigItem guideItem : guideItems) {
                    if (guideItem.getId().equals(allergyTypeId)) {
                        allergyType = guideItem.getFirst_level();
                        break;
                    }
                }

                return allergyType;
            }
        });
    }

    public Observable <String> getAllergyDisplayNameObservable(String allergyTypeId) {
        // Same lookup again, returning getDisplay_name of the first matching guide item, or null.
        return Observable.zip(Observable.just(allergyTypeId), getGuideItemsObservable(), new Func2<String, List<ConfigItem>, String>() {
            @Override
            public String call(String allergyTypeId, List<ConfigItem> guideItems) {
                if (guideItems == null || guideItems.size() == 0) {
                    return null;
                }
                String allergyType = null;
                for (ConfigItem guideItem : guideItems) {
                    if (guideItem.getId().equals(allergyTypeId)) {
                        allergyType = guideItem.getDisplay_name();
                        break;
                    }
                }

                return allergyType;
            }
        });
    }

    /**
     * Needs App.getAppContext to be available whenever the no-argument loadItemsObservable is
     * called.
     */
    private String getDefaultLanguageFile(){
        return App.getAppContext().getString(R.string.language_file);
    }
}
