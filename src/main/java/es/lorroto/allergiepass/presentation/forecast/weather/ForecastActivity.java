/*
 * Shows a map of Switzerland with three mutually exclusive modes chosen by buttons. Weather mode
 * shows WeatherFragment in the container. Ozone and dust modes hide the fragment, show the
 * matching legend and ask a lazily created ForecastPresenter to load data, which comes back
 * through showOzon, showDust, setOverlayImage, showMarkers and showWheatherLocations. Overlay
 * images are fetched with Glide and drawn as a half-transparent ground overlay over a fixed area.
 * The GoogleMap arrives asynchronously from getMapAsync, so code that runs earlier sees googleMap
 * as null. The activity's lifecycle callbacks are forwarded to the MapView.
 */
package es.lorroto.allergiepass.presentation.forecast.weather;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.weather.WeatherResponse;
import es.lorroto.allergiepass.data.util.MapUtils;
import es.lorroto.allergiepass.domain.model.Station;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.util.permissions.PermissionStatus;
import es.lorroto.allergiepass.util.permissions.PermissionsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;

public class ForecastActivity extends BaseToolbarActivity implements ForecastPresenter.WeatherViewInterface , ForecastMapView {


	@BindView(R.id.mapview) protected MapView mapView;

	@BindView(R.id.weather_button_ozon) protected View buttonOzon;
	@BindView(R.id.weather_button_dust) protected View buttonDust;
	@BindView(R.id.weather_button_weather) protected View buttonWeather;
	@BindView(R.id.weather_legend_ozon) protected View ozonLegend;
	@BindView(R.id.weather_legend_dust) protected View dustLegend;

	/**
	 * Both maps are filled by updateWeatherMarkers, which indexes markers both ways: by model name
	 * to marker, and by marker id to model.
	 */
	private Map<String, Marker> weatherLocationMarkerMap = new HashMap<>();
	private Map<String, WeatherLocationMeasureViewModel> weatherMarkerLocationMap = new HashMap<>();

	/**
	 * Request code handed to PermissionsHelper and matched again in onRequestPermissionsResult.
	 */
	public static final int PERMISSIONS_REQUEST = 2;

	/**
	 * Request code for the Play Services error dialog, matched in onActivityResult.
	 */
	static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;


	/**
	 * Built once with position and transparency. Only its image is replaced on later overlays.
	 */
	private GroundOverlayOptions mMapSwissOverlayOptions;
	private LatLngBounds mSwissBounds;
	/**
	 * Holds the last overlay added, or null if adding it failed.
	 */
	private GroundOverlay mMapGroundOverlay;
	private ForecastPresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_weather);
		ButterKnife.bind(this);

        // Runs before the map exists: the weather button is not yet selected, clearMap does
        // nothing because googleMap is null, and WeatherFragment is added to the container.
        onClickWeather(buttonWeather);

		initMap(savedInstanceState);
		PermissionsHelper permissionsHelper = new PermissionsHelper(this, ACCESS_COARSE_LOCATION, PERMISSIONS_REQUEST, getRootView());
		// The map is requested asynchronously, so initGoogleMap repeats this permission check once
		// the map exists.
		if(permissionsHelper.execute() == PermissionStatus.PERMISSIONS_GRANTED) {
			if(googleMap != null) {
				googleMap.setMyLocationEnabled(true);
			}
		}
	}

	/**
	 * Created only when ozone or dust is first selected, and given this activity as its view.
	 */
	private ForecastPresenter getPresenter() {
		if(presenter == null) {
			presenter = new ForecastPresenter();
			presenter.setView(this);
		}
		return presenter;
	}

	@Override
	protected String getToolbarTitleString() {
		return getString(R.string.WEATHER_TITLE);
	}

	private LatLngBounds getSwissBounds() {
		if(mSwissBounds == null) {
			mSwissBounds = MapUtils.getSwissBounds();
		}
		return mSwissBounds;
	}

	private GoogleMap googleMap;

	/**
	 * mapView.onCreate must receive the saved state before getMapAsync is called.
	 */
	private void initMap(Bundle savedInstanceState) {
		mapView.onCreate(savedInstanceState);
		if (googleMap == null) {
			mapView.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					initGoogleMap(googleMap);
				}
			});
		}
	}

	private void initGoogleMap(final GoogleMap googleMap) {
		// Without a map the screen has no purpose, so the activity closes.
		if(googleMap == null) {
			finish();
			return;
		}
		this.googleMap = googleMap;
		// The map's own my-location button is turned off. The location dot is enabled only if
		// coarse location is already granted.
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		if (ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(true);
		}

		// Initialises the Maps SDK so that the camera and bitmap descriptor factories can be used.
		MapsInitializer.initialize(this);
		googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// Bounds-based camera updates need the map's size, so the move waits for
				// OnMapLoaded. The 20-pixel padding keeps the bounds off the edges, and the
				// MapView is made visible only after the camera is placed.
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(getSwissBounds(), 20);
				ForecastActivity.this.googleMap.moveCamera(cu);
				mapView.setVisibility(View.VISIBLE);
			}
		});
		googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(Location location) {
				// On each location change, this installs a location source whose activate and
				// deactivate do nothing.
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

	/**
	 * Returns true only on SUCCESS. A recoverable error shows the resolution dialog, and any other
	 * error shows a message and finishes. Both failure cases return false, so onResume skips
	 * mapView.onResume.
	 */
	private boolean checkPlayServices() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (status != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
				showErrorDialog(status);
			} else {
				showMessage("This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	void showErrorDialog(int code) {
		GooglePlayServicesUtil.getErrorDialog(code, this,
				REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the Play Services code is handled here: cancelling finishes the activity, and any
		// other result returns without calling super. Other request codes go to super.
		switch (requestCode) {
			case REQUEST_CODE_RECOVER_PLAY_SERVICES:
				if (resultCode == RESULT_CANCELED) {
					showMessage("Google Play Services must be installed.");
					finish();
				}
				return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void clearMap() {
		// The null check is needed because mode changes can clear the map before onMapReady has
		// run.
		if(googleMap != null) {
			googleMap.clear();
		}
	}

	@Nullable
	private GroundOverlay showOverLay(GroundOverlayOptions options) {
		try {
			return googleMap.addGroundOverlay(options);
		} catch (Exception ignored) {

		}
		return null;
	}

	private GroundOverlayOptions getSwissOverLay(BitmapDescriptor bitmapDescriptor) {
		if(mMapSwissOverlayOptions == null) {
			// The overlay bounds and 0.5 transparency are set once. Each call then overwrites the
			// image on the same shared options object.
			mMapSwissOverlayOptions = new GroundOverlayOptions().positionFromBounds(MapUtils.getSwissOverlayBounds()).transparency(0.5f);
		}
		mMapSwissOverlayOptions.image(bitmapDescriptor);
		return mMapSwissOverlayOptions;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map resumes only when Play Services is available. Exceptions from the MapView
		// lifecycle calls are swallowed here and below.
		if (checkPlayServices() && mapView != null) {
			try {
				mapView.onResume();
			} catch (Exception ignored) {

			}
		}
	}

	@Override
	protected void onPause() {
		if(mapView != null) {
			try {
				// The map is paused before super.onPause, while onDestroy and onLowMemory forward
				// after the super call.
				mapView.onPause();
			} catch (Exception ignored) {

			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mapView != null) {
			try {
				mapView.onDestroy();
			} catch (Exception ignored) {

			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if(mapView != null) {
			try {
				mapView.onLowMemory();
			} catch (Exception ignored) {

			}
		}
	}

	@OnClick(R.id.weather_button_weather)
	public void onClickWeather(View view) {
		// Reselecting the current mode is ignored, so the map and fragment are not reset.
		if(buttonWeather.isSelected()) {
			return;//already selected
		}
		clearMap();
		view.setSelected(true);
		buttonOzon.setSelected(false);
		buttonDust.setSelected(false);
		ozonLegend.setVisibility(View.GONE);
		dustLegend.setVisibility(View.GONE);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The fragment is found by tag. The first time it is placed into the container with
		// replace, and later it is shown again after ozone or dust hid it.
		Fragment fragment = fragmentManager.findFragmentByTag(WeatherFragment.TAG);
		if(fragment == null) {
			fragment = new WeatherFragment();
			fragmentTransaction.replace(R.id.container, fragment, WeatherFragment.TAG);
		} else {
			fragmentTransaction.show(fragment);
		}
		fragmentTransaction.commit();
	}

	private void hideFragment(String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if(fragment == null) {
			return;
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.hide(fragment);
		fragmentTransaction.commit();
	}

	@OnClick(R.id.weather_button_ozon)
	public void onClickOzon(View view) {
		if(buttonOzon.isSelected()) {
			return;//already selected
		}
		clearMap();
		// hideFragment does nothing when no WeatherFragment has been added yet.
		hideFragment(WeatherFragment.TAG);
		view.setSelected(true);
		buttonWeather.setSelected(false);
		buttonDust.setSelected(false);
		ozonLegend.setVisibility(View.VISIBLE);
		dustLegend.setVisibility(View.GONE);
		// The presenter loads the ozone data and answers through showOzon or another view method.
		getPresenter().onSelectOzon();
	}

	@OnClick(R.id.weather_button_dust)
	public void onClickDust(View view) {
		if(buttonDust.isSelected()) {
			return;//already selected
		}
		clearMap();
		hideFragment(WeatherFragment.TAG);
		view.setSelected(true);
		buttonWeather.setSelected(false);
		buttonOzon.setSelected(false);
		ozonLegend.setVisibility(View.GONE);
		dustLegend.setVisibility(View.VISIBLE);
		getPresenter().onSelectDust();
	}

	@Override
	public void showLoading() {
		//TODO show loading
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void showOzon(String url) {
		// A null or empty URL is ignored and leaves the map as it was.
		if(!TextUtils.isEmpty(url)) {
			clearMap();
			loadOverlay(url, new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					// The selection is checked again when the image arrives, because the user may
					// have switched modes during the download. hideLoading runs either way.
					if(buttonOzon.isSelected()) {
						BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resource);
						mMapGroundOverlay = showOverLay(getSwissOverLay(bitmapDescriptor));
					}
					hideLoading();
				}

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					super.onLoadFailed(e, errorDrawable);
					hideLoading();
				}
			});
		}
	}

	@Override
	public void showDust(String url) {
		if(!TextUtils.isEmpty(url)) {
			clearMap();
			loadOverlay(url, new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					if(buttonDust.isSelected()) {
						BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resource);
						mMapGroundOverlay = showOverLay(getSwissOverLay(bitmapDescriptor));
					}
					hideLoading();
				}

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					super.onLoadFailed(e, errorDrawable);
					hideLoading();
				}
			});
		}
	}

	/**
	 * DiskCacheStrategy.NONE keeps these images off Glide's disk cache, so each load goes back to
	 * the URL unless the memory cache holds it.
	 */
	private void loadOverlay(String url, SimpleTarget<Bitmap> target) {
		Glide.with(this)
				.load(url)
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(target);
	}

	@Override
	public void setOverlayImage(String url) {
		// Unlike showOzon and showDust, this path checks neither the URL nor the selected mode.
		clearMap();
		loadOverlay(url, new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resource);
				mMapGroundOverlay = showOverLay(getSwissOverLay(bitmapDescriptor));
				hideLoading();
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				hideLoading();
			}
		});
	}

	@Override
	public void showMarkers(List<MarkerOptions> stations) {
		// Calls googleMap directly, so it relies on the map being ready.
		clearMap();
		for(MarkerOptions marker: stations) {
			googleMap.addMarker(marker);
		}
		hideLoading();
	}

	@Override
	public void showPollenStations(List<Station> stations) {
	}

	@Override
	public void showWheatherLocations(final List<WeatherResponse.WeatherLocation> weatherLocations) {
		// The grouping runs on the computation scheduler, and the result is delivered on the main
		// thread, where markers may be added. Completion and errors are ignored.
		Observable.create(new Observable.OnSubscribe<List<Map<String, WeatherLocationMeasureViewModel>>>() {
			@Override
			public void call(Subscriber<? super List<Map<String, WeatherLocationMeasureViewModel>>> subscriber) {
				List<Map<String, WeatherLocationMeasureViewModel>> weatherLocationMapList = new ArrayList<>();

				// one map per forecast index, keyed by location
				for (WeatherResponse.WeatherLocation weatherLocation : weatherLocations) {
					int counter = 0;
					for (WeatherResponse.Forecast forecast : weatherLocation.getForecastList()) {
						// Grows the list on demand. For example, location A with 3 forecasts and B
						// with 2 gives map0 {A, B}, map1 {A, B} and map2 {A}. A repeated location
						// name overwrites the earlier entry in the same map.
						if (weatherLocationMapList.size() < counter + 1) {
							weatherLocationMapList.add(new HashMap<String, WeatherLocationMeasureViewModel>());
						}
						Map<String, WeatherLocationMeasureViewModel> locationMeasureHashMap = weatherLocationMapList.get(counter);
						locationMeasureHashMap.put(weatherLocation.getLocation(), new WeatherLocationMeasureViewModel(weatherLocation, forecast));
						++counter;
					}
				}
				// Nothing is emitted if the subscriber has already unsubscribed.
				if (!subscriber.isUnsubscribed()) {
					subscriber.onNext(weatherLocationMapList);
					subscriber.onCompleted();
				}
			}
		}).subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<Map<String, WeatherLocationMeasureViewModel>>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(List<Map<String, WeatherLocationMeasureViewModel>> weatherLocationList) {
						updateWeatherMarkers(weatherLocationList);
					}
				});
	}

	@Override
	public GoogleMap getMap() {
		return googleMap;
	}

	private void updateWeatherMarkers(List<Map<String, WeatherLocationMeasureViewModel>> weatherLocationList) {
		// Only the first forecast index is drawn. With no locations the list is empty, and get(0)
		// throws.
		Map<String, WeatherLocationMeasureViewModel> weatherTimestamLocations = weatherLocationList.get(0);
		for(String location : weatherTimestamLocations.keySet()) {
			WeatherLocationMeasureViewModel model = weatherTimestamLocations.get(location);
			Marker marker = googleMap.addMarker(model.getMarker());

			weatherLocationMarkerMap.put(model.getName(), marker);
			weatherMarkerLocationMap.put(marker.getId(), model);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case PERMISSIONS_REQUEST: {
				// An empty grantResults array counts as a denial. In that case a Snackbar offers
				// to open the app settings.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if(googleMap != null) {
						googleMap.setMyLocationEnabled(true);
					}
				} else {
					Snackbar.make(getRootView(), R.string.GLOBAL_PERMISSIONS_NEEDED, Snackbar.LENGTH_LONG).setAction(R.string.ACCEPT, new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							getNavigator().openAppSettings();
						}
					}).show();
				}
			}
		}
	}
}
