/*
 * Shows a weather forecast on a shared map as one icon marker per location, with a seek bar that
 * steps through forecast times and a zoom rule that hides some locations. The presenter fetches
 * locations and calls showWeatherLocations, which hooks the camera listener and hands off to
 * showWheatherLocations. That method builds, off the main thread, a list indexed by forecast
 * position of maps from location name to view model. Back on the main thread the result drives
 * updateWeatherMarkers and the seek bar, whose listener and the camera listener both read the
 * shared marker maps and currentZoom. Hiding the fragment clears the map and the marker maps, so
 * showing it again rebuilds the markers.
 */
package es.lorroto.allergiepass.presentation.forecast.weather;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.weather.WeatherResponse;
import es.lorroto.allergiepass.presentation.Navigator;
import es.lorroto.allergiepass.presentation.ui.fragment.BaseFragment;
import es.lorroto.allergiepass.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeatherFragment extends BaseFragment implements WeatherPresenter.WeatherView {

    public static final String TAG = WeatherFragment.class.getSimpleName();

    @BindView(R.id.seekBar)                             protected SeekBar timeSeekBar;
    @BindView(R.id.tvDateTime)                          protected TextView tvSelectedDateTime;

    private WeatherPresenter presenter;
    private ForecastMapView mapView;
    private GoogleMap map;
    private List<DateTime> weatherTimestamps = new ArrayList<>();
    /**
     * The first map goes from location name to marker, this one from marker id to the model used
     * when the marker was created; filterWeatherMarkers reads each location's zoom through it.
     */
    private Map<String, Marker> weatherLocationMarkerMap = new HashMap<>();
    private Map<String, WeatherLocationMeasureViewModel> weatherMarkerLocationMap = new HashMap<>();
    /**
     * Zoom on the 1-to-5 scale returned by mapZoomLevelToServer, not the map's own float zoom.
     */
    private int currentZoom;
    private List<WeatherResponse.WeatherLocation> weatherLocationList;
    /**
     * The list index is the forecast position and the map key is the location name, as built in
     * showWheatherLocations.
     */
    private List<Map<String, WeatherLocationMeasureViewModel>> timeLocationMeasureHashMap;


    @OnClick(R.id.tvCopyright) protected void tvCopyright(){
        Navigator nav = new Navigator(getActivity());
        nav.openUrlInExternalBrowser("http://www.yr.no/place/Switzerland/");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weather, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields must be bound before the fetch starts, since its result writes to the seek bar
        // and the date text.
        ButterKnife.bind(this, view);

        getPresenter().getWeatherLocations();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().pause();
    }

    /**
     * Created lazily so every lifecycle callback reaches the same presenter and its paused-request
     * state.
     */
    private WeatherPresenter getPresenter() {
        if (this.presenter == null) {
            presenter = new WeatherPresenter();
            presenter.setView(this);
        }
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements ForecastMapView supplies the map; otherwise mapView stays
        // null and locations are stored but not drawn.
        if (context instanceof ForecastMapView) {
            this.mapView = (ForecastMapView) context;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // With a cached list the markers are rebuilt without a new request; otherwise the
            // locations are fetched again.
            if (mapView != null && weatherLocationList != null) {
                showWheatherLocations(weatherLocationList);
            } else {
                getPresenter().getWeatherLocations();
            }
        } else {
            if (mapView != null && mapView.getMap() != null) {
                mapView.getMap().clear();
            }
            // Emptying both maps makes the next updateWeatherMarkers take its marker-creating
            // branch, since the markers themselves were removed by clear.
            weatherLocationMarkerMap.clear();
            weatherMarkerLocationMap.clear();
        }
    }

    @Override
    public void showWeatherLocations(List<WeatherResponse.WeatherLocation> weatherLocationList) {
        this.weatherLocationList = weatherLocationList;

        if (this.mapView != null) {
            this.map = mapView.getMap();
            if (this.map != null) {

                // Seeds currentZoom so the first filter pass uses the present camera rather than
                // zero.
                this.currentZoom = this.mapZoomLevelToServer(this.map.getCameraPosition().zoom);
                // Setting the listener again replaces the previous one, so repeated deliveries do
                // not stack listeners.
                this.map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        float zoom = cameraPosition.zoom;
                        currentZoom = mapZoomLevelToServer(zoom);
                        filterWeatherMarkers(currentZoom);
                    }
                });

                showWheatherLocations(weatherLocationList);
            }
        }
    }

    public void showWheatherLocations(final List<WeatherResponse.WeatherLocation> weatherLocationList) {
        Observable.create(new Observable.OnSubscribe<List<Map<String, WeatherLocationMeasureViewModel>>>() {
            @Override
            public void call(Subscriber<? super List<Map<String, WeatherLocationMeasureViewModel>>> subscriber) {

                List<Map<String, WeatherLocationMeasureViewModel>> weatherLocationMapList = new ArrayList<>();

                // Example: location A with three forecasts and B with two give three maps, {A,B},
                // {A,B} and {A}; a new map is added the first time any location reaches a
                // position.
                for (WeatherResponse.WeatherLocation weatherLocation: weatherLocationList) {

                    int forecastPosition = 0;
                    for (WeatherResponse.Forecast forecast: weatherLocation.getForecastList()) {

                        if (weatherLocationMapList.size() < forecastPosition + 1) {
                            weatherLocationMapList.add(new HashMap<String, WeatherLocationMeasureViewModel>());
                        }
                        Map<String, WeatherLocationMeasureViewModel> locationMeasureHashMap = weatherLocationMapList.get(forecastPosition);

                        locationMeasureHashMap.put(weatherLocation.getLocation(), new WeatherLocationMeasureViewModel(weatherLocation, forecast));
                        forecastPosition++;
                    }
                }

                // Skips delivery when the subscriber has already gone.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(weatherLocationMapList);
                    subscriber.onCompleted();
                }
            }
        })
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<Map<String, WeatherLocationMeasureViewModel>>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<Map<String, WeatherLocationMeasureViewModel>> timeLocationMeasures) {
                // Filled here, on the main thread, where the seek bar listener reads it.
                weatherTimestamps.clear();
                // Time labels come from the first location only, so all locations are taken to
                // share its forecast times.
                for (WeatherResponse.Forecast forecast: weatherLocationList.get(0).getForecastList()) {
                    weatherTimestamps.add(forecast.getTimestamp());
                }
                timeLocationMeasureHashMap = timeLocationMeasures;
                // Uses the seek bar's current position, so a rebuild keeps the time the user had
                // chosen.
                updateWeatherMarkers(timeSeekBar.getProgress(), timeLocationMeasures);
                updateTimeSeekBar(weatherTimestamps);
            }
        });
    }

    private void updateTimeSeekBar(final List<DateTime> weatherTimestamps) {
        // Positions run from 0 to size-1; four timestamps give a max of 3.
        timeSeekBar.setMax(weatherTimestamps.size() - 1);
        int position = timeSeekBar.getProgress();
        tvSelectedDateTime.setText(DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm").print(weatherTimestamps.get(position)));
        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.Debug(TAG, "position " + progress);
                updateWeatherMarkers(progress, timeLocationMeasureHashMap);
                // The same progress indexes both the measure list and weatherTimestamps, which
                // line up because both follow forecast order.
                tvSelectedDateTime.setText(DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm").print(weatherTimestamps.get(progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    private void updateWeatherMarkers(int position, List<Map<String, WeatherLocationMeasureViewModel>> weatherLocationList) {

        // Does nothing until the map and data exist, or when the list has no slot for this
        // position.
        if (map != null && weatherLocationList != null && weatherLocationList.size() > position) {

            Map<String, WeatherLocationMeasureViewModel> weatherTimestamLocations = weatherLocationList.get(position);

            // Once markers exist, only their icons are swapped to the chosen time; the else branch
            // creates them the first time, recording each by name and by marker id.
            if (weatherLocationMarkerMap != null && weatherMarkerLocationMap.size() > 0) {
                for (String location: weatherLocationMarkerMap.keySet()) {
                    WeatherLocationMeasureViewModel model = weatherTimestamLocations.get(location);
                    Marker marker = weatherLocationMarkerMap.get(location);
                    try {
                        marker.setIcon(model.getMarkerBitmap());
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        // TODO: See why we get an exception here
                        timeLocationMeasureHashMap.clear();
                        return;
                    }
                }
            } else {
                for (String location: weatherTimestamLocations.keySet()) {
                    WeatherLocationMeasureViewModel model = weatherTimestamLocations.get(location);
                    Marker marker = map.addMarker(model.getMarker());
                    weatherLocationMarkerMap.put(model.getName(), marker);
                    weatherMarkerLocationMap.put(marker.getId(), model);
                }
            }
            // Re-filters after every create or update so zoom visibility holds for the new
            // markers.
            filterWeatherMarkers(currentZoom);
        }
    }

    private void filterWeatherMarkers(int zoomLevel) {
        if (weatherLocationMarkerMap != null && weatherLocationMarkerMap.size() > 0) {
            for (String locationName : weatherLocationMarkerMap.keySet()) {
                Marker marker = weatherLocationMarkerMap.get(locationName);
                WeatherLocationMeasureViewModel model = weatherMarkerLocationMap.get(marker.getId());
                // A marker shows only when its location's zoom is at most the current level, and a
                // marker with no stored model is hidden; at level 3 a location with zoom 2 shows
                // and one with zoom 4 hides.
                if (model != null && model.getZoom() <= zoomLevel) {
                    marker.setVisible(true);
                } else {
                    marker.setVisible(false);
                }
            }
        }
    }

    /**
     * Splits the map zoom into five levels: 5.9 gives 1, 6.5 gives 2, 7.5 gives 3, 8.0 gives 4,
     * and 8.5 or more gives 5.
     */
    public Integer mapZoomLevelToServer(float zoomLevel) {

        if (zoomLevel < 6.0f) {
            return 1;
        } else if (zoomLevel < 7.0f) {
            return 2;
        } else if (zoomLevel < 7.8f) {
            return 3;
        } else if (zoomLevel < 8.5f) {
            return 4;
        } else {
            return 5;
        }
    }
}
