/*
 * Shows a map of pollen stations, each as a square marker colored by the station's type, and
 * reports taps on a marker's info window to a presenter. onViewCreated binds views, starts the map
 * and requests coarse location. When the map is ready, its listeners are installed and the
 * presenter is asked for pollen data. showPollen and openStationPollenInfo implement the
 * presenter's View interface. Marker ids and station ids are linked in two maps that are rebuilt
 * on each showPollen call. The map view's lifecycle calls are forwarded from the fragment's own,
 * and the map is resumed only while Play Services are available.
 */
package es.lorroto.allergiepass.presentation.forecast.pollen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.util.MapUtils;
import es.lorroto.allergiepass.domain.model.Station;
import es.lorroto.allergiepass.presentation.Navigator;
import es.lorroto.allergiepass.presentation.ui.fragment.BaseFragment;
import es.lorroto.allergiepass.util.DateUtils;
import es.lorroto.allergiepass.util.permissions.PermissionStatus;
import es.lorroto.allergiepass.util.permissions.PermissionsHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PollenStationsMapFragment extends BaseFragment implements PollenStationsPresenter.View {

    public static final String TAG = PollenStationsMapFragment.class.getSimpleName();
    /**
     * Request code for the Play Services error dialog; onActivityResult matches it to report a
     * cancelled recovery.
     */
    static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;
    /**
     * Request code for the location permission, checked in onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST = 2;

    /**
     * Fill colors for the station markers, chosen in showPollen by station type.
     */
    public static final int GREEN_COLOR = Color.argb(255, 0, 255, 0);
    public static final int YELLOW_COLOR = Color.argb(255, 255, 255, 0);
    public static final int ORANGE_COLOR = Color.argb(255, 255, 165, 0);
    public static final int RED_COLOR = Color.argb(255, 255, 0, 0);
    public static final int VIOLET_COLOR = Color.argb(255, 238, 130, 238);
    public static final int BLUE_COLOR = Color.argb(255, 0, 0, 255);

    @BindView(R.id.pollen_stations_title)
    protected TextView titleTv;
    @BindView(R.id.mapview)
    protected MapView mapView;
    /**
     * Set only in onMapReady; until then location settings and markers cannot be applied.
     */
    private GoogleMap googleMap;
    private LatLngBounds swissBounds;
    private Drawable drawableMarker;
    /**
     * Marker id to station, used to find the station behind a tapped info window.
     */
    private HashMap<String, Station> stationsByMarkerMap;
    /**
     * Station id to marker; a repeated station id keeps only the last marker.
     */
    private HashMap<Integer, Marker> markersByStationMap;
    private PollenStationsPresenter presenter;

    public static PollenStationsMapFragment getNewInstance() {
        return new PollenStationsMapFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_pollen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The presenter loads stations once the map is ready, because showPollen adds markers
        // to googleMap.
        initMap(savedInstanceState);

        PermissionsHelper permissionsHelper = new PermissionsHelper(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSIONS_REQUEST, (ViewGroup) view);
        // If the permission is already granted but the map is not ready yet, onMapReady enables
        // the location layer itself by checking the permission again.
        if (permissionsHelper.execute() == PermissionStatus.PERMISSIONS_GRANTED) {
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST) {
            // Starts false for an empty result and turns false at the first entry that is not
            // granted. Example: one granted permission gives true, and an empty array gives false.
            boolean allPermissionsGranted = grantResults.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // Denied or denied with never-ask-again checked...
                    allPermissionsGranted = false;
                    break;
                }
            }

            // A grant that arrives before the map is ready is picked up later by the permission
            // check in onMapReady.
            if (allPermissionsGranted) {
                if (googleMap != null) {
                    googleMap.setMyLocationEnabled(true);
                }
            }
        }
    }

    private PollenStationsPresenter getPresenter() {

        if (presenter == null) {
            presenter = new PollenStationsPresenter();
            presenter.setView(this);
        }
        return presenter;
    }


    @Override
    public void onResume() {
        // The map view is resumed only if Play Services are available; otherwise checkPlayServices
        // shows a dialog or a message and the map stays paused.
        if (checkPlayServices() && mapView != null) {
            // Any exception from the map view is dropped, so the fragment's own super call still
            // runs.
            try {
                mapView.onResume();
            } catch (Exception ex) {
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            try {
                mapView.onPause();
            } catch (Exception ex) {
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Here the fragment's super call runs before the map view is destroyed, the reverse of the
        // order in onResume and onPause.
        super.onDestroy();
        if (mapView != null) {
            try {
                mapView.onDestroy();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            try {
                mapView.onLowMemory();
            } catch (Exception ex) {
            }
        }
    }

    private void initMap(Bundle savedInstanceState) {
        // The map view must receive onCreate with the saved state before getMapAsync and before
        // any other lifecycle call reaches it.
        mapView.onCreate(savedInstanceState);
        if (googleMap == null) {
            // The map arrives once it is ready; until then no listeners or location settings
            // are installed.
            mapView.getMapAsync(new OnMapReadyCallback() {
              @Override
              public void onMapReady(GoogleMap map) {
                googleMap = map;

                // The built-in my-location button is hidden; only the location dot is shown, and
                // only when permission allows it.
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                }

                // Prepares the maps library for BitmapDescriptorFactory, which showPollen uses for
                // marker icons.
                MapsInitializer.initialize(getActivity());
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // Once the tiles have loaded, the camera is fitted to getSwissBounds with
                        // 20 pixels of padding, and only then is the map view made visible.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(getSwissBounds(), 20);
                        googleMap.moveCamera(cameraUpdate);
                        mapView.setVisibility(View.VISIBLE);
                    }
                });
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Only markers added by the latest showPollen call are in the map, so an
                        // unknown marker id is ignored.
                        if (stationsByMarkerMap != null && stationsByMarkerMap.containsKey(marker.getId())) {
                            Station station = stationsByMarkerMap.get(marker.getId());
                            getPresenter().onSelectStation(station);
                        }
                    }
                });

                googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        // Replaces the location source with one that never delivers updates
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

                // Pollen is requested only after the listeners above are set, so markers added in
                // response can be tapped at once.
                getPresenter().onSelectPollen();
              }
            });
        }
    }

    /**
     * Removes all markers; the two lookup maps are replaced separately in showPollen.
     */
    private void clearMap() {
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    private boolean checkPlayServices() {
        // Any status other than SUCCESS returns false: a recoverable one opens the Play Services
        // error dialog, and anything else shows a fixed message.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                showErrorDialog(status);
            } else {
                showMessage("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    void showErrorDialog(int code) {
        GooglePlayServicesUtil.getErrorDialog(code, getActivity(), REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_RECOVER_PLAY_SERVICES:
                // Only a cancelled recovery is reported; other result codes for this request are
                // ignored.
                if (resultCode == Activity.RESULT_CANCELED) {
                    showMessage("Google Play Services must be installed.");
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private LatLngBounds getSwissBounds() {
        // The bounds come from MapUtils once and are cached for later camera moves.
        if (swissBounds == null) {
            swissBounds = MapUtils.getSwissBounds();
        }
        return swissBounds;
    }


    @Override
    public void showPollen(List<Station> stationList) {
        // The title shows today's date, formatted with the dateFormat string resource and
        // refreshed on every call.
        String title = getString(R.string.POLLEN_FORECAST_TODAY) + " " + DateUtils.getFormattedDate(new Date(), R.string.dateFormat);
        titleTv.setText(title);

        // Old markers are cleared and both lookup maps recreated, so each call shows exactly the
        // given list.
        clearMap();
        if (drawableMarker == null) {
            drawableMarker = getResources().getDrawable(R.drawable.square_marker);
        }
        stationsByMarkerMap = new HashMap<>();
        markersByStationMap = new HashMap<>();
        // googleMap must already be set here, since addMarker is called on it without a check.
        for (Station station : stationList) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.title(station.getTitle()).snippet(station.getDate())
                    .position(new LatLng(station.getLatitude(), station.getLongitude()));

            // Types 0 to 4 pick green, yellow, orange, red and violet; any other type keeps the
            // green default. Example: type 3 gives a red square, and type 9 a green one.
            int color = GREEN_COLOR;
            switch (station.getType()) {
                case 0:
                    color = GREEN_COLOR;
                    break;
                case 1:
                    color = YELLOW_COLOR;
                    break;
                case 2:
                    color = ORANGE_COLOR;
                    break;
                case 3:
                    color = RED_COLOR;
                    break;
                case 4:
                    color = VIOLET_COLOR;
                    break;
                default:
                    break;
            }

            // Each icon is a square bitmap, the size of the marker_size dimension, filled with
            // that single color.
            int markerSizePx = getResources().getDimensionPixelSize(R.dimen.marker_size);
            Bitmap bitmap = Bitmap.createBitmap(markerSizePx, markerSizePx, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));

            Marker marker = googleMap.addMarker(markerOptions);
            // The marker id links an info-window tap back to this station.
            stationsByMarkerMap.put(marker.getId(), station);
            markersByStationMap.put(station.getId(), marker);
        }
    }

    @Override
    public void openStationPollenInfo(Station selectedStation, String uriString) {
        // Opens a web view titled with the station's name on the given uri.
        new Navigator(getActivity()).openWebViewPollenTableActivity(selectedStation.getTitle(), uriString);
    }
}
