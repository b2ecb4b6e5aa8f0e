/*
 * Two independent requests each run their use case on the io scheduler and deliver on the main
 * thread to whichever view is set at that moment. onSelectPollen feeds showPollen. onSelectStation
 * turns a station's id into a URI and passes both to openStationPollenInfo. Errors are only
 * printed, so on failure the view gets no callback at all.
 */
package es.lorroto.allergiepass.presentation.forecast.pollen;

import es.lorroto.allergiepass.domain.model.Station;
import es.lorroto.allergiepass.domain.usecases.weather.GetPollenStations;
import es.lorroto.allergiepass.domain.usecases.weather.GetStationPollenUri;
import es.lorroto.allergiepass.presentation.ui.BaseView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the pollen stations for the map and the page of a station picked there. Every result is
 * delivered on the main thread.
 */
public class PollenStationsPresenter {

    /**
     * May be null. Every callback checks it before use.
     */
    private View view;

    /**
     * Passing null detaches the view, and requests still running afterwards then skip their
     * delivery.
     */
    public void setView(View view) {
        this.view = view;
    }

    public interface View extends BaseView {
        void showPollen(List<Station> stations);

        void openStationPollenInfo(Station selectedStation, String uri);
    }

    /**
     * Shows no loading dialog: PollenWeekForecastPresenter loads the same stations behind its own.
     */
    public void onSelectPollen() {
        // The returned Subscription is not kept, so the request runs to its end even if the view
        // goes away. This is why each callback checks view for null.
        new GetPollenStations().execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Station>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stations stay unshown and no error reaches the user.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Station> stations) {
                        // view is read when the result arrives, so the view set at that time
                        // receives the stations, not the one set when the request started.
                        if (view != null) {
                            view.showPollen(stations);
                        }
                    }
                });
    }

    /**
     * selectedStation and its id must be non-null, because getId().toString() runs here on the
     * calling thread, before any scheduler is involved.
     */
    public void onSelectStation(final Station selectedStation) {
        new GetStationPollenUri().execute(selectedStation.getId().toString())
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
                            view.openStationPollenInfo(selectedStation, uri);
                        }
                    }
                });
    }
}
