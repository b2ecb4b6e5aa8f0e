package es.lorroto.allergiepass.presentation.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.util.MapUtils;
import es.lorroto.allergiepass.presentation.forecast.pollen.PollenStationsMapFragment;
import es.lorroto.allergiepass.presentation.forecast.pollen.PollenTableWebViewActivity;
import es.lorroto.allergiepass.presentation.ui.activity.WebViewLangCheckActivity;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Weather, pollen and flowering forecasts against the stand-in server. Each MapView
 * hands out a FakeMap (Robolectric has no Play services).
 */
@Config(shadows = FakeMap.ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps")
public class ForecastJobsTest extends AppTest {

    private static final String TABLE = "https://app.health-card.example/data/pollentable.php?lang=en&station=";

    /**
     * The server's forecast becomes one marker per place with that time's weather image,
     * shown by the place's zoom level; the slider moves to the next time, kept when coming back from ozone; ozone and dust lay their
     * image over Switzerland.
     */
    @Test
    public void weatherMarkersFollowTheSliderAndOverlaysLoad() throws Exception {
        start();
        click(R.id.menuWeather);
        next();
        FakeMap map = FakeMap.of(current().getWindow().getDecorView(), R.id.mapview);
        waitFor(() -> map.pins.size() == 5);
        FakeMap.Pin bern = pinAt(map, 46.948);
        assertTrue(bern.icon.contains("drawable/cloud"));
        assertTrue(bern.visible);
        assertFalse(pinAt(map, 46.0037).visible); // Lugano: zoom level 2, the camera shows level 1
        TextView time = (TextView) current().findViewById(R.id.tvDateTime);
        DateTimeFormatter format = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm");
        String next = format.print(format.parseDateTime(time.getText().toString()).plusHours(6));

        ((SeekBar) current().findViewById(R.id.seekBar)).setProgress(1);
        assertTrue(bern.icon.contains("drawable/sun"));
        assertEquals(next, time.getText().toString());

        click(R.id.weather_button_ozon);
        waitFor(() -> map.overlays.size() == 1);
        assertTrue(map.pins.isEmpty());
        assertEquals(MapUtils.getSwissOverlayBounds(), map.overlays.get(0).getBounds());
        click(R.id.weather_button_weather);
        waitFor(() -> map.pins.size() == 5);
        assertTrue(pinAt(map, 46.948).icon.contains("drawable/sun"));
        assertEquals(next, time.getText().toString());
        click(R.id.weather_button_dust);
        waitFor(() -> map.overlays.size() == 1);
        assertEquals(View.VISIBLE, current().findViewById(R.id.weather_legend_dust).getVisibility());
    }

    /**
     * Today's forecast text (tomorrow's is empty, so hidden); the stations' load today on
     * the map, a station's info window opening its table page; the last-week tab showing the first
     * station's table and date range; turning the phone keeps one of each part.
     */
    @Test
    public void pollenForecastStationsAndLastWeek() throws Exception {
        start();
        click(R.id.menuWeatherPollen);
        next();
        waitFor(() -> current().findViewById(R.id.weather_pollen_forecast_today_container).getVisibility() == View.VISIBLE);
        TextView today = (TextView) current().findViewById(R.id.weather_pollen_forecast_today).findViewById(R.id.info_text);
        assertTrue(today.getText().toString().startsWith("Grass pollen"));
        assertEquals(View.GONE, current().findViewById(R.id.weather_pollen_forecast_tomorrow_container).getVisibility());

        View stations = ((FragmentActivity) current()).getSupportFragmentManager()
                .findFragmentByTag(PollenStationsMapFragment.TAG).getView();
        FakeMap map = FakeMap.of(stations, R.id.mapview);
        waitFor(() -> map.pins.size() == 14);
        backgroundWorkDone();
        assertFalse("a loading dialog is left on the loaded pollen screen", loading());
        FakeMap.Pin bern = map.pins.get(1);
        assertEquals("Bern", bern.options.getTitle());
        assertTrue(bern.icon.endsWith(Integer.toHexString(PollenStationsMapFragment.ORANGE_COLOR))); // load 2 today
        map.tapInfoWindow(bern);
        settle();
        Intent table = started();
        assertEquals(PollenTableWebViewActivity.class.getName(), table.getComponent().getClassName());
        assertEquals(TABLE + "7", table.getStringExtra("url"));
        map.tapInfoWindow(pinAt(map, 47.63333)); // Münsterlingen
        settle();
        assertEquals(TABLE + "4", started().getStringExtra("url"));

        click(R.id.tab_button_pollen_last_week);
        WebView web = (WebView) current().findViewById(R.id.webview);
        waitFor(() -> (TABLE + "3").equals(shadowOf(web).getLastLoadedUrl()));
        TextView dates = (TextView) current().findViewById(R.id.map_date);
        waitFor(() -> dates.getText().length() > 0);
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
        Calendar week = Calendar.getInstance();
        String from = day.format(week.getTime());
        week.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(from + " - " + day.format(week.getTime()), dates.getText().toString());

        // Turned, the screen adds its restored parts no second time: one stations map stays.
        FragmentActivity turned = (FragmentActivity) rotate();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof PollenStationsMapFragment).count());
    }

    /** The CSV's plants with their images; a plant opens its page, which warns in English. */
    @Test
    public void allergyPlantsOpenTheirPages() throws Exception {
        start();
        click(R.id.menuWeatherLocalInfo);
        next();
        waitFor(() -> shows("Hazel"));
        ImageView image = (ImageView) current().findViewById(R.id.image);
        waitFor(() -> image.getDrawable() != null);
        clickText("Hazel");
        WebViewLangCheckActivity page = next();
        assertEquals("https://www.aha-allergy.example/en/plants/hazel", shadowOf((WebView) page.findViewById(R.id.internet_needs_view)).getLastLoadedUrl());
        assertTrue(shows(page.getString(R.string.GLOBAL_CONTENT_NOT_AVAILABLE)));
    }

    private static FakeMap.Pin pinAt(FakeMap map, double latitude) {
        for (FakeMap.Pin pin : map.pins) {
            if (pin.options.getPosition().latitude == latitude) {
                return pin;
            }
        }
        throw new AssertionError("no marker at " + latitude);
    }
}
