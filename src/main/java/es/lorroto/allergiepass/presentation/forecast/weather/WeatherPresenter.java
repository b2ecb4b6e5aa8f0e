/*
 * Fetches weather data for the fragment and keeps the request across pause and resume without
 * duplicates. getWeatherLocations subscribes to a cached GetWeather observable on the io scheduler
 * and delivers the location list to the view on the main thread. pause cancels an unfinished
 * request and marks it, and resume issues it again only when marked.
 */
package es.lorroto.allergiepass.presentation.forecast.weather;

import es.lorroto.allergiepass.data.jsonentity.weather.WeatherResponse;
import es.lorroto.allergiepass.domain.usecases.weather.GetWeather;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeatherPresenter implements BasePresenter {

    private WeatherView view;

    private Observable<WeatherResponse> getWeatherObservable;
    private Subscription getWeatherSubscription;
    private boolean resumeGetWeather;


    public void setView(WeatherView view) {
        this.view = view;
    }

    public void getWeatherLocations() {

        // A request that is still running is not started a second time.
        if (this.getWeatherSubscription == null || this.getWeatherSubscription.isUnsubscribed()) {
            this.getWeatherSubscription = getGetWeatherObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<WeatherResponse>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(WeatherResponse weatherResponse) {
                            // A null response or missing weather data is dropped without calling
                            // the view.
                            if (view != null && weatherResponse != null && weatherResponse.getWeatherData() != null) {
                                view.showWeatherLocations(weatherResponse.getWeatherData().getLocationList());
                            }
                        }
                    });
        }
    }

    private Observable<WeatherResponse> getGetWeatherObservable() {
        // Created once and reused, so each request resubscribes to the same observable.
        if (getWeatherObservable == null) {
            getWeatherObservable = new GetWeather().getObservable();
        }
        return getWeatherObservable;
    }

    @Override
    public void resume() {
        if (resumeGetWeather) {
            resumeGetWeather = false;
            getWeatherLocations();
        }
    }

    @Override
    public void pause() {
        if (getWeatherSubscription != null && !getWeatherSubscription.isUnsubscribed()) {
            getWeatherSubscription.unsubscribe();
            // Only an interrupted request is flagged; a finished one is not repeated on resume.
            resumeGetWeather = true;
        }
    }

    public interface WeatherView {

        void showWeatherLocations(List<WeatherResponse.WeatherLocation> weatherLocationList);
    }
}
