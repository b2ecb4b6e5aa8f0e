/*
 * Holds one location's forecast at one time and turns it into a map marker whose icon is the
 * weather picture above a band with the temperature. The constructor copies data from the response
 * and resolves the image file name to a drawable id. getMarker and getMarkerBitmap build their
 * results once per instance and cache them. Decoded weather pictures are shared across instances
 * through a static cache keyed by drawable id.
 */
package es.lorroto.allergiepass.presentation.forecast.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.weather.WeatherResponse;

import java.util.HashMap;
import java.util.Map;

public class WeatherLocationMeasureViewModel implements MarkerData {

    private Long timestamp;
    private String name;
    private LatLng position;
    private Integer zoom;
    private String temperature;
    private int drawableResId;
    private BitmapDescriptor icon;
    private MarkerOptions marker;

    /**
     * Static, so it lives as long as the class and every instance with the same drawable id reuses
     * one decoded bitmap.
     */
    private static Map<Integer,Bitmap> weatherBitmapCache = new HashMap<>();


    public WeatherLocationMeasureViewModel(WeatherResponse.WeatherLocation weatherLocation, WeatherResponse.Forecast forecast) {
        this.timestamp = forecast.getTimestamp().getMillis();
        this.name = weatherLocation.getLocation();
        // Latitude and longitude arrive as strings; Double.parseDouble throws
        // NumberFormatException on text that is not a number.
        this.position = new LatLng(Double.parseDouble(weatherLocation.getLatitude()), Double.parseDouble(weatherLocation.getLongitude()));
        this.zoom = weatherLocation.getZoom();
        this.temperature = forecast.getTemperature().toString();
        this.drawableResId = getWeatherImageResourceId(forecast.getImage());
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Integer getZoom() {
        return zoom;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public void setMarker(MarkerOptions marker) {
        this.marker = marker;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /**
     * Built on the first call from the position and icon at that moment; later setPosition or
     * setIcon calls do not change an already built instance.
     */
    public MarkerOptions getMarker() {
        if (this.marker == null) {
            this.marker = new MarkerOptions();
            this.marker.position(position);
            this.marker.icon(getMarkerBitmap());
        }
        return this.marker;
    }

    public BitmapDescriptor getMarkerBitmap() {
        if (this.icon == null) {
            String text = temperature + "\u00ba";

            Paint textPaint = new Paint();
            textPaint.setTextSize(App.getAppContext().getResources().getDimensionPixelSize(R.dimen.weather_marker_text_size));
            textPaint.setColor(Color.WHITE);
            Rect textBounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int textWidth = (int) textPaint.measureText(text);
            int textHeight = textBounds.height();
            int separator = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.weather_marker_separator);
            int textPadding = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.weather_marker_text_padding);
            int width = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.weather_marker_width);
            // Layout is a width-by-width square for the picture, a gap of separator, then a text
            // band of padding, text height and padding; with width 48, separator 4, padding 6 and
            // text height 14 the bitmap is 78 pixels tall.
            int height = width + separator + textPadding + textHeight + textPadding;

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);

            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.argb(200, 73, 110, 135));
            canvas.drawRect(0, 0, width, width, bgPaint);
            canvas.drawRect(0, width + separator, width, height, bgPaint);
            canvas.drawBitmap(getWeatherIconBitmap(this.drawableResId), null, new RectF(0,0, width, width), null);
            // Centres the text horizontally and puts its baseline one padding above the bottom
            // edge.
            canvas.drawText(text, (width / 2.0f) - (textWidth / 2.0f), height - textPadding, textPaint);

            // Not recycled: the descriptor keeps drawing from this bitmap.
            icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        return this.icon;
    }

    private int getWeatherImageResourceId(String fileName) {
        int resourceId = 0;
        if (!TextUtils.isEmpty(fileName)) {
            // Drops the extension, so "sun.png" looks up drawable "sun"; the name must contain a
            // dot, and getIdentifier returns 0 when no drawable matches.
            String iconName = fileName.substring(0, fileName.lastIndexOf('.'));
            Context context = App.getAppContext();
            resourceId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        }
        return resourceId;
    }

    private Bitmap getWeatherIconBitmap(int key) {
        // Decodes once per id; later calls return the cached bitmap.
        if (!weatherBitmapCache.containsKey(key)) {
            weatherBitmapCache.put(key, BitmapFactory.decodeResource(App.getAppContext().getResources(), this.drawableResId));
        }
        return weatherBitmapCache.get(key);
    }
}
