/*
 * Fetches the pollen forecast on the io scheduler and passes each emitted result to the attached
 * view on the Android main thread. setView must be called before requestForecast, or results are
 * dropped. Errors and completion cause no call to the view.
 */
package es.lorroto.allergiepass.presentation.forecast.pollen;

import es.lorroto.allergiepass.data.jsonentity.PollenForecastEntity;
import es.lorroto.allergiepass.domain.usecases.weather.GetPollenForecast;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PollenPresenter {

    public interface WeatherPollenViewInterface {
        void updateForecast(PollenForecastEntity pollenForecast);
    }

    private WeatherPollenViewInterface view;

    public void setView(WeatherPollenViewInterface view) {
        this.view = view;
    }

    public void requestForecast() {
        new GetPollenForecast().execute().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PollenForecastEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PollenForecastEntity pollenForecast) {
                // A null result is passed on as is.
                if (view != null) {
                    view.updateForecast(pollenForecast);
                }
            }
        });
    }
}
