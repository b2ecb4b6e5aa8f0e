/*
 * Gson wrapper that reads the JSON array under the key "stations" straight into domain StationDate
 * objects. The list stays null when the key is absent.
 */
package es.lorroto.allergiepass.data.jsonentity;

import com.google.gson.annotations.SerializedName;

import es.lorroto.allergiepass.domain.model.StationDate;

import java.util.List;

public class StationDateEntity {

    @SerializedName("stations")
    private List<StationDate> stationDates;

    public List<StationDate> getStationDates() {
        return stationDates;
    }

    public void setStationDates(final List<StationDate> stationDates) {
        this.stationDates = stationDates;
    }
}
