/*
 * Map-side view contract for the forecast screen, implemented by ForecastActivity, which draws
 * into the map returned by getMap.
 */
package es.lorroto.allergiepass.presentation.forecast.weather;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import es.lorroto.allergiepass.data.jsonentity.weather.WeatherResponse;
import es.lorroto.allergiepass.domain.model.Station;

import java.util.List;

public interface ForecastMapView {
	void showPollenStations(List<Station> stations);
	void showWheatherLocations(List<WeatherResponse.WeatherLocation> weatherLocations);
	void setOverlayImage(String url);
	void showMarkers(List<MarkerOptions> stations);
	/**
	 * Returns null until the asynchronous map callback has run.
	 */
	GoogleMap getMap();
}
