/*
 * Nested read-only Gson reply: response, then weatherData, then locations, then forecasts. Any
 * level is null when its key is missing, so callers must check each step. Latitude and longitude
 * arrive as strings and need parsing before use as numbers.
 */
package es.lorroto.allergiepass.data.jsonentity.weather;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.List;

/**
 * Answer of getWeather: the forecast per place, each with its times.
 */
public class WeatherResponse {

    @SerializedName("weatherdata")
    private WeatherData weatherData;

    public WeatherData getWeatherData() {
        return weatherData;
    }

    public static class WeatherData {
        @SerializedName("locations")
        private List<WeatherLocation> locationList;

        public List<WeatherLocation> getLocationList() {
            return locationList;
        }
    }

    public static class WeatherLocation {
        @SerializedName("location")
        private String location;
        /**
         * Text, not a number, so parsing it is the caller's job and may fail.
         */
        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;
        /**
         * The map zoom level, 1 to 5, from which the place is shown.
         */
        @SerializedName("zoom")
        private Integer zoom;
        /**
         * May be null or empty for a place with no forecast times.
         */
        @SerializedName("forecasts")
        private List<Forecast> forecastList;

        public String getLocation() {
            return location;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public Integer getZoom() {
            return zoom;
        }

        public List<Forecast> getForecastList() {
            return forecastList;
        }
    }

    public static class Forecast {
        /**
         * Joda DateTime, so the Gson instance that reads this must be able to turn the JSON value
         * into one.
         */
        @SerializedName("timestamp")
        private DateTime timestamp;
        /**
         * Boxed, so a missing temperature stays null rather than 0.
         */
        @SerializedName("temperature")
        private Integer temperature;
        /**
         * Image file name such as "sun.png".
         */
        @SerializedName("image")
        private String image;

        public DateTime getTimestamp() {
            return timestamp;
        }

        public Integer getTemperature() {
            return temperature;
        }

        public String getImage() {
            return image;
        }
    }
}
