/*
 * Requests the station date range through StationDatesWebService and emits the resulting entity
 * when subscribed; exceptions from the request reach the subscriber as onError.
 */
package es.lorroto.allergiepass.domain.usecases.weather;

import es.lorroto.allergiepass.data.jsonentity.StationDateEntity;
import es.lorroto.allergiepass.data.webservice.StationDatesWebService;

import java.util.concurrent.Callable;

import rx.Observable;

public class GetStationsDates {

    public Observable<StationDateEntity> execute() {
        return Observable.fromCallable(new Callable<StationDateEntity>() {


            @Override
            public StationDateEntity call() throws Exception {
                // The endpoint is fixed here instead of being read from the config items.
                String url = "http://pollen-data.example/aha/getpollendatarange.php?secureid=YOUR_SECURE_ID";

                return new StationDatesWebService().request(url);
            }
        });

    }
}
