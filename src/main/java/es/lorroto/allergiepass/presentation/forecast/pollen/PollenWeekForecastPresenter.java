/*
 * Presenter for the weekly pollen screen: it fetches stations, a station's pollen-table URL and
 * all station date ranges through use cases on the io scheduler and delivers the results to the
 * attached View on the main thread. setView must be called before results arrive for them to reach
 * the screen; every callback checks for a null view. The fetched station list and date list are
 * kept in fields for later calls: the dates feed updateDate, and the stations feed the
 * nearest-station search run on each location change.
 */
package es.lorroto.allergiepass.presentation.forecast.pollen;

import android.location.Location;

import es.lorroto.allergiepass.data.jsonentity.StationDateEntity;
import es.lorroto.allergiepass.domain.model.Station;
import es.lorroto.allergiepass.domain.model.StationDate;
import es.lorroto.allergiepass.domain.usecases.weather.GetPollenStations;
import es.lorroto.allergiepass.domain.usecases.weather.GetStationPollenUri;
import es.lorroto.allergiepass.domain.usecases.weather.GetStationsDates;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PollenWeekForecastPresenter implements BasePresenter {

    private View view;
    /**
     * Set only by onSelectPollen; while it is null, checkNearestStation does nothing.
     */
    public List<Station> stationList;
    /**
     * Date ranges for all stations, replaced on each date load and matched to a station by code.
     */
    public List<StationDate> stationDates;

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Callbacks the presenter makes on the main thread; showLoading and hideLoading come from
     * BaseView.
     */
    public interface View extends BaseView {
        void updatePollenStations(List<Station> stations);

        void openStationPollenInfo(Station selectedStation, String uri);

        void updateDates(StationDate stationDate);

        void updateNearestStation(Station station);
    }

    public void onSelectPollen() {
        if (view != null) {
            // Loading is shown before subscribing and hidden in both onNext and onError.
            view.showLoading();
        }
        // Wraps the use case in a one-item stream so its work starts on the io thread; the single
        // item passes throttleFirst unchanged.
        Observable
                .just(1)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Integer, Observable<List<Station>>>() {
                    @Override
                    public Observable<List<Station>> call(Integer integer) {
                        GetPollenStations usecase = new GetPollenStations();
                        return usecase.execute();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Station>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(List<Station> stations) {
                        if (stations != null) {
                            // A null list does not replace an earlier one, though it is still
                            // passed to the view.
                            stationList = stations;
                        }
                        if (view != null) {
                            view.updatePollenStations(stations);
                            view.hideLoading();
                        }
                    }
                });
    }

    /**
     * The station is captured so the dates can be matched to it when they arrive; errors are
     * ignored, leaving the previous dates in place.
     */
    public void loadStationDatesForStations(final Station station) {
        GetStationsDates usecase = new GetStationsDates();
        usecase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StationDateEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(StationDateEntity stationDateEntity) {
                        // Replaces the whole date list, then shows the entry for the station that
                        // was selected when this load started.
                        stationDates = stationDateEntity.getStationDates();
                        updateDate(station);
                    }
                });
    }

    private void updateDate(Station station) {
        // The station dates may not have arrived yet when the pollen URI is delivered
        if (view != null && stationDates != null) {
            for (StationDate stationDate : stationDates) {
                // A station's name is compared with the entry's code; every match is sent, so with
                // duplicates the last one is what stays on screen.
                if (stationDate.getCode().equals(station.getName())) {
                    view.updateDates(stationDate);
                }
            }
        }
    }

    public void onSelectStation(final Station selectedStation) {
        GetStationPollenUri usecase = new GetStationPollenUri();
        // The station id is passed as a string; the delivered URI goes to the web view.
        usecase.execute(selectedStation.getId().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String uri) {
                        if (view != null) {
                            // Refreshes dates from whatever list is cached at this moment, which
                            // covers the case where the date load finished first.
                            updateDate(selectedStation);
                            view.openStationPollenInfo(selectedStation, uri);
                        }
                    }
                });
    }

    public void onUserLocationChange(Location location) {
        checkNearestStation(location);
    }

    private void checkNearestStation(Location location) {
        if (location != null && stationList != null) {
            Station nearestStation = null;
            // -1 marks that no distance has been seen yet, since real distances are never
            // negative.
            float bestDistance = -1;
            for (Station station : stationList) {
                // The provider name is irrelevant; only the coordinates are used for the distance.
                Location stationLocation = new Location("");
                stationLocation.setLatitude(station.getLatitude());
                stationLocation.setLongitude(station.getLongitude());
                // Distance in metres; e.g. stations 2000 m and 500 m away leave the 500 m one as
                // nearest, and a tie keeps the earlier station.
                float distance = location.distanceTo(stationLocation);
                if (bestDistance == -1 || distance < bestDistance) {
                    bestDistance = distance;
                    nearestStation = station;
                }
            }
            // nearestStation is null only when the list is empty.
            if (nearestStation != null && view != null) {
                view.updateNearestStation(nearestStation);
            }
        }
    }

}
