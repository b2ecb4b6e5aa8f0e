/*
 * Wraps APIClient.getWeather in a deferred observable: the call runs on subscription, its
 * WeatherResponse is emitted once, and any exception becomes onError.
 */
package es.lorroto.allergiepass.domain.usecases.weather;

import es.lorroto.allergiepass.data.jsonentity.weather.WeatherResponse;
import es.lorroto.allergiepass.data.webservice.APIClient;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Use case for get weather data from API
 *
 */
public class GetWeather {

    public GetWeather() {
        super();
    }

    /**
     * Each subscription makes a fresh request with a new APIClient.
     */
    public Observable<WeatherResponse> getObservable() {
        return Observable.fromCallable(new Callable<WeatherResponse>() {
            @Override
            public WeatherResponse call() throws Exception {
                return new APIClient().getWeather();
            }
        });
    }

}
