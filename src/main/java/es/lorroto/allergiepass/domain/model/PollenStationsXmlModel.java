/*
 * Root of a pollen forecast XML document, bound by Simple XML to a list of stations.
 */
package es.lorroto.allergiepass.domain.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "pollenbelastungprognose")
public class PollenStationsXmlModel {

    /**
     * Read from a wrapping art element whose children become StationXmlModel entries.
     */
    @ElementList(name = "art")
    private List<StationXmlModel> stationList;

    public List<StationXmlModel> getStationList() {
        return stationList;
    }

    public void setStationList(List<StationXmlModel> stationList) {
        this.stationList = stationList;
    }
}
