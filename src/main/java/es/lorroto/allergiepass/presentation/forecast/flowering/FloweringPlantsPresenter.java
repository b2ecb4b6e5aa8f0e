/*
 * Loads the list of local flowering-plant items off the main thread, hands it to the attached
 * view, and opens a web page for an item the user taps. Setting the view starts the load, so
 * setView must be called before any results are expected. Results that arrive while no view is
 * attached are dropped. The Navigator is built lazily from the stored Context and reused for every
 * click.
 */
package es.lorroto.allergiepass.presentation.forecast.flowering;

import android.content.Context;

import es.lorroto.allergiepass.domain.model.WeatherLocalItem;
import es.lorroto.allergiepass.domain.usecases.weather.GetWeatherLocalPlants;
import es.lorroto.allergiepass.presentation.Navigator;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FloweringPlantsPresenter implements BasePresenter {

    public interface WeatherLocalPlantsViewInterface {
        void showItems(List<WeatherLocalItem> items);
    }

    private WeatherLocalPlantsViewInterface mView;
    private Navigator mNavigator;
    private final Context mContext;

    public FloweringPlantsPresenter(Context context) {
        mContext = context;
    }

    public void setView(WeatherLocalPlantsViewInterface view) {
        this.mView = view;
        getItems();
    }

    @Override
    public void pause() {
        // Not required.
    }

    @Override
    public void resume() {
        // Not required.
    }

    private void getItems() {
        // Work runs on the io scheduler and results are delivered on the Android main thread, so
        // showItems may touch views directly.
        new GetWeatherLocalPlants().execute().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<WeatherLocalItem>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<WeatherLocalItem> weatherLocalItems) {
                if (mView != null) {
                    mView.showItems(weatherLocalItems);
                }
            }
        });
    }

    public void onClickItem(WeatherLocalItem item) {
        if (getNavigator() != null) {
            // Passes the item's name and url on; the Navigator decides which page to open.
            getNavigator().openWebViewLangCheckActivity(item.getName(), item.getUrl());
        }
    }

    public Navigator getNavigator() {
        if (mNavigator == null) {
            mNavigator = new Navigator(mContext);
        }
        return mNavigator;
    }
}
