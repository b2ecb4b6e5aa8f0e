/*
 * Loads the flowering forecast items for a view and opens a web page for a tapped item. setView
 * stores the view and starts the load at once. The use case runs on the io scheduler, and its
 * results are delivered on the main thread and passed to the view if one is set. pause and resume
 * do nothing, and the subscription is not kept.
 */
package es.lorroto.allergiepass.presentation.forecast.flowering;

import android.content.Context;
import android.widget.Toast;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.domain.model.WeatherLocalItem;
import es.lorroto.allergiepass.domain.usecases.weather.GetWeatherLocalForecast;
import es.lorroto.allergiepass.presentation.Navigator;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FloweringForecastPresenter implements BasePresenter {

    /**
     * Used for the error toast and to build the Navigator.
     */
    private final Context mContext;

    public interface WeatherLocalForecastViewInterface {
        void showItems(List<WeatherLocalItem> weatherLocalItems);
    }

    private WeatherLocalForecastViewInterface mView;
    private Navigator mNavigator;

    public FloweringForecastPresenter(Context context){
        mContext = context;
    }

    public void setView(WeatherLocalForecastViewInterface view){
        // The view is stored before loading starts so that onNext can pass results to it.
        this.mView = view;
        getItems();
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    private void getItems(){
        new GetWeatherLocalForecast().execute().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<WeatherLocalItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are reported with a short message, and the view keeps what it last
                    // showed, which is empty at first.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, R.string.ERROR, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(List<WeatherLocalItem> weatherLocalItems) {
                        if (mView != null){
                            mView.showItems(weatherLocalItems);
                        }
                    }
                });
    }

    public void onCickItem(WeatherLocalItem item){
        // getNavigator creates the Navigator on first use and never returns null, so this check
        // always passes. The page title is the item's name and its address is the item's URL.
        if (getNavigator() != null)
            getNavigator().openWebViewActivity(item.getName(), item.getUrl());
    }

    public Navigator getNavigator() {
        if (mNavigator == null){
            mNavigator = new Navigator(mContext);
        }

        return mNavigator;
    }
}
