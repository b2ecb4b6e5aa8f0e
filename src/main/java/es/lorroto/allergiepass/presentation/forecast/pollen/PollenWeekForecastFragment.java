/*
 * Shows a weekly pollen forecast: a map, a spinner of pollen stations, a date range and a web view
 * with the selected station's pollen table. On view creation it binds the views, starts the map
 * asynchronously, sets up the web view and asks the presenter for stations. The presenter calls
 * back through its View interface to fill the spinner, load a URL, show dates and preselect the
 * station nearest the user. The MapView's lifecycle is forwarded from the fragment's own
 * callbacks, and the map's my-location layer can be switched on from three places depending on
 * when permission and map readiness arrive.
 */
package es.lorroto.allergiepass.presentation.forecast.pollen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.util.MapUtils;
import es.lorroto.allergiepass.domain.model.Station;
import es.lorroto.allergiepass.domain.model.StationDate;
import es.lorroto.allergiepass.presentation.ui.fragment.BaseFragment;
import es.lorroto.allergiepass.util.permissions.PermissionStatus;
import es.lorroto.allergiepass.util.permissions.PermissionsHelper;
import es.lorroto.hallelujah.views.FontView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PollenWeekForecastFragment extends BaseFragment implements PollenWeekForecastPresenter.View {
    public static final String TAG = PollenWeekForecastFragment.class.getSimpleName();
    /**
     * Request code for the Play services error dialog, matched in onActivityResult.
     */
    static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;
    /**
     * Request code handed to PermissionsHelper and matched in onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST = 2;

    private PollenWeekForecastPresenter presenter;
    @BindView(R.id.mapview)
    protected MapView mapView;
    @BindView(R.id.map_date)
    protected FontView mapDate;
    @BindView(R.id.weather_pollen_station_spinner)
    protected AppCompatSpinner stationSpinner;
    @BindView(R.id.webview)
    protected WebView webView;
    @BindView(R.id.webview_progress)
    protected View webViewProgress;
    /**
     * Null until onMapReady runs; uses outside the map callbacks check for that.
     */
    private GoogleMap googleMap;
    /**
     * Cached bounds, filled on first use by getSwissBounds.
     */
    private LatLngBounds swissBounds;

    public PollenWeekForecastFragment() {
        super();
    }

    public static PollenWeekForecastFragment getNewInstance() {
        return new PollenWeekForecastFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pollen_forecast_week, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initMap and the web view setup, which use the bound fields.
        ButterKnife.bind(this, view);

        initMap(savedInstanceState);

        // JavaScript is required for the zoom script PollenTableWebViewClient injects after each
        // page load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PollenTableWebViewClient());
        webView.setWebChromeClient(new WebChrome());

        stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item != null && item instanceof Station) {
                    // Starts two independent lookups, the pollen-table URL and the date ranges;
                    // both results call the presenter's updateDate, so the date label is filled
                    // whichever arrives first.
                    getPresenter().onSelectStation((Station) item);
                    getPresenter().loadStationDatesForStations((Station) item);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loads the station list; its arrival fills the spinner through updatePollenStations.
        getPresenter().onSelectPollen();
        PermissionsHelper permissionsHelper = new PermissionsHelper(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSIONS_REQUEST, (ViewGroup) view);
        // The location layer is enabled here only if the map is already ready; otherwise
        // onMapReady or onRequestPermissionsResult does it.
        if (permissionsHelper.execute() == PermissionStatus.PERMISSIONS_GRANTED && googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case (PERMISSIONS_REQUEST): {
                // An empty result, as on a cancelled request, starts as not allowed; any denied
                // entry below also makes it false.
                boolean permissionsAllowed = grantResults.length > 0;
                for (int i = 0, len = permissions.length; i < len; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionsAllowed = false;
                        break;
                    }
                }
                if (permissionsAllowed && googleMap != null) {
                    googleMap.setMyLocationEnabled(true);
                }
            }
            break;
        }
    }

    /**
     * Created on first use and given this fragment as its view; the same instance serves every
     * later call.
     */
    private PollenWeekForecastPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PollenWeekForecastPresenter();
            presenter.setView(this);
        }
        return presenter;
    }

    @Override
    public void updatePollenStations(List<Station> stationList) {
        // Replaces the adapter on each call; updateNearestStation relies on this adapter being an
        // ArrayAdapter of stations.
        stationSpinner.setAdapter(new StationSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, stationList));
    }

    @Override
    public void openStationPollenInfo(Station selectedStation, String uri) {
        // Stopping and loading a blank page first clears the previous station's table while the
        // new URL loads.
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.loadUrl(uri);
    }

    @Override
    public void updateDates(StationDate stationDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        // The dates are seconds since the epoch, scaled to milliseconds; the 1000L factor makes
        // the product a long. Both ends are formatted as dd.MM.yyyy in the default time zone and
        // joined with " - ".
        String dateFrom = dateFormat.format(new Date(stationDate.getDateFrom() * 1000L));
        String dateTo = dateFormat.format(new Date(stationDate.getDateTo() * 1000L));
        String date = dateFrom + " - " + dateTo;
        mapDate.setText(date);
    }

    @Override
    public void updateNearestStation(Station nearestStation) {
        // The presenter calls this only after a station list has arrived, by which time
        // updatePollenStations has set this adapter.
        ArrayAdapter<Station> stationArrayAdapter = (ArrayAdapter<Station>)stationSpinner.getAdapter();
        // getPosition matches by Station.equals; -1 means the station is not in the list, and the
        // current selection stays.
        int position = stationArrayAdapter.getPosition(nearestStation);
        if (position > -1) {
            // A changed selection fires onItemSelected, which loads the nearest station's table
            // and dates.
            stationSpinner.setSelection(position);
        }
    }

    private void initMap(Bundle savedInstanceState) {
        // The MapView must get onCreate before getMapAsync and before the resume, pause, destroy
        // and low-memory calls forwarded below.
        mapView.onCreate(savedInstanceState);
        if (googleMap == null) {
            // The map arrives once it is ready; until then it has no location layer and no
            // callbacks.
            mapView.getMapAsync(new OnMapReadyCallback() {
              @Override
              public void onMapReady(GoogleMap map) {
                googleMap = map;
                // Hides the built-in my-location button while the location layer itself may still
                // be enabled.
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                // Permission is checked directly here because the map can become ready after
                // PermissionsHelper has already run.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                }
                MapsInitializer.initialize(getContext());
                // Framing waits for the map to load, since newLatLngBounds with only padding needs
                // the map to have been laid out; 5 is the padding in pixels.
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        final CameraUpdate camera = CameraUpdateFactory.newLatLngBounds(getSwissBounds(), 5);
                        googleMap.moveCamera(camera);
                        // Makes the map visible once the camera has been framed.
                        mapView.setVisibility(View.VISIBLE);
                    }
                });
                googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        // Each location fix goes to the presenter, which picks the nearest station
                        // and calls back updateNearestStation.
                        getPresenter().onUserLocationChange(location);
                        googleMap.setLocationSource(new LocationSource() {
                            @Override
                            public void activate(OnLocationChangedListener onLocationChangedListener) {

                            }

                            @Override
                            public void deactivate() {

                            }
                        });
                    }
                });
              }
            });
        }
    }

    @Override
    public void onResume() {
        // The map is resumed only when Play services is available; otherwise checkPlayServices
        // shows a dialog or message. Any exception from the MapView is swallowed so the fragment's
        // own onResume still runs.
        if (checkPlayServices() && mapView != null) {
            try {
                mapView.onResume();
            } catch (Exception e) {

            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            try {
                // Forwarded before super.onPause, with any exception from the map swallowed.
                mapView.onPause();
            } catch (Exception e) {

            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            try {
                // Forwarded after super.onDestroy, with any exception from the map swallowed.
                mapView.onDestroy();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            try {
                mapView.onLowMemory();
            } catch (Exception e) {

            }
        }
    }

    private boolean checkPlayServices() {
        // Returns true only for SUCCESS; a user-recoverable error shows the Play services dialog,
        // any other shows a plain message.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                showErrorDialog(resultCode);
            } else {
                showMessage("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    void showErrorDialog(int code) {
        // Shows the Play services dialog for this error code, tagged with
        // REQUEST_CODE_RECOVER_PLAY_SERVICES.
        GooglePlayServicesUtil.getErrorDialog(code, getActivity(), REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_RECOVER_PLAY_SERVICES:
                // A cancelled recovery only shows a message; other results for this code do
                // nothing.
                if (resultCode == Activity.RESULT_CANCELED) {
                    showMessage("Google Play Services must be installed.");
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Adapter that shows each station by its title, in both the closed spinner and its drop-down
     * list.
     */
    public class StationSpinnerAdapter extends ArrayAdapter<Station> {
        public StationSpinnerAdapter(Context context, int resource, List<Station> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is built with the drop-down layout; a recycled view is returned as it is.
            if (convertView == null) {
                return getDropDownView(position, convertView, parent);
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.support_simple_spinner_dropdown_item, parent, false);
            }
            // The support drop-down layout provides a TextView with id text1.
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            Station stationWeather = getItem(position);
            textView.setText(stationWeather.getTitle());
            return convertView;
        }
    }

    /**
     * Computed on first use and cached for later camera moves.
     */
    private LatLngBounds getSwissBounds() {
        if (swissBounds == null) {
            swissBounds = MapUtils.getSwissBounds();
        }

        return swissBounds;
    }

    private class WebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Shows the progress view while progress is below 100 and it is hidden, and hides it
            // at 100; e.g. 30 shows it, 100 hides it.
            if (newProgress < 100 && webViewProgress.getVisibility() == View.GONE) {
                webViewProgress.setVisibility(View.VISIBLE);
            } else if (newProgress >= 100) {
                webViewProgress.setVisibility(View.GONE);
            }
        }
    }
}
