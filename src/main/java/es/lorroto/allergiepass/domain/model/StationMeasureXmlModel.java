package es.lorroto.allergiepass.domain.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One datum of a pollen station: the load level (0 to 4) on a date.
 */
@Root(name = "datum", strict = false)
public class StationMeasureXmlModel {

    @Attribute(name = "belastung")
    private String type;

    @Attribute(name = "tag", required = false)
    private String date;

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }
}
