/*
 * Simple XML binding for one station entry: an optional station_bez attribute becomes its name,
 * and its datum elements become measurement objects.
 */
package es.lorroto.allergiepass.domain.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets parsing skip XML elements and attributes that have no field here.
 */
@Root(name = "station", strict = false)
public class StationXmlModel {

    /**
     * Inline means the datum elements sit directly under the station element, with no wrapper.
     */
    @ElementList(entry = "datum", inline = true)
    private List<StationMeasureXmlModel> stationMeasureList;

    /**
     * Optional, so a station without this attribute parses with a null name.
     */
    @Attribute(name = "station_bez", required = false)
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StationMeasureXmlModel> getStationMeasureList() {
        return stationMeasureList;
    }

    public void setStationMeasureList(List<StationMeasureXmlModel> stationMeasureList) {
        this.stationMeasureList = stationMeasureList;
    }
}
