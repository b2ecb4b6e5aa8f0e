/*
 * Both map actions go through showMapImage. It shows the loading indicator, runs the given use
 * case observable on the io scheduler and delivers the result on the main thread. A flag picks
 * which view method receives the URL. onNext does not call hideLoading; only the error path hides
 * the indicator here.
 */
package es.lorroto.allergiepass.presentation.forecast.weather;

import es.lorroto.allergiepass.domain.usecases.weather.GetWeatherDust;
import es.lorroto.allergiepass.domain.usecases.weather.GetWeatherOzon;
import es.lorroto.allergiepass.presentation.ui.BaseView;
import es.lorroto.allergiepass.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Finds the ozone and dust map images of the forecast screen and hands their URLs to the view.
 */
public class ForecastPresenter {

    /**
     * May be null. Every callback checks it before use.
     */
    private WeatherViewInterface view;

    public void setView(WeatherViewInterface view) {
        this.view = view;
    }

    public void onSelectOzon() {
        showMapImage(new GetWeatherOzon().execute(), true);
    }

    public void onSelectDust() {
        showMapImage(new GetWeatherDust().execute(), false);
    }

    /**
     * When ozone is true, each URL goes to showOzon, and when it is false, to showDust. For
     * example, onSelectDust passes false, so its URL goes to showDust.
     */
    private void showMapImage(Observable<String> imageUrl, final boolean ozone) {
        if (view != null) {
            // The indicator is shown before subscribing, so it is up while the io thread fetches.
            view.showLoading();
        }
        imageUrl.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the indicator is hidden, and nothing else is shown to the
                        // user.
                        Logger.StackTrace(e);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(String url) {
                        if (view != null) {
                            if (ozone) {
                                view.showOzon(url);
                            } else {
                                view.showDust(url);
                            }
                        }
                    }
                });
    }

    public interface WeatherViewInterface extends BaseView {
        void showOzon(String url);

        void showDust(String url);
    }
}
