/*
 * Holds one row of the configuration file as ten strings, which ConfigHelper fills in column order
 * from type through comment_url.
 */
package es.lorroto.allergiepass.data.asset;

/**
 * Helper Class representing a config item
 */

public class ConfigItem {

    /**
     * String values for the id column, which ConfigHelper stores as trimmed text.
     */
    public static final String OZON_ID = "1";
    public static final String FORECAST_ID = "2";
    public static final String DUST_ID = "3";
    public static final String STATION_POLLEN_ID = "4";

    public static final String DONATION_AHA_LINK_ID = "1111";

    /**
     * Stored trimmed but in its original case; only the map key in ConfigHelper is upper-cased, so
     * compare it ignoring case.
     */
    String type; // one of the ConfigHelper TYPE_ values
    /**
     * These fields have package access, so classes in this package can read them without the
     * getters.
     */
    String id;
    String erfassung;
    String first_level;
    String display_name;
    String comment;
    String xml_name;
    String image_id;
    String tiny_url;
    String comment_url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getErfassung() {
        return erfassung;
    }

    public void setErfassung(String erfassung) {
        this.erfassung = erfassung;
    }

    public String getFirst_level() {
        return first_level;
    }

    public void setFirst_level(String first_level) {
        this.first_level = first_level;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getXml_name() {
        return xml_name;
    }

    public void setXml_name(String xml_name) {
        this.xml_name = xml_name;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getTiny_url() {
        return tiny_url;
    }

    public void setTiny_url(String tiny_url) {
        this.tiny_url = tiny_url;
    }

    public String getComment_url() {
        return comment_url;
    }

    public void setComment_url(String comment_url) {
        this.comment_url = comment_url;
    }

}
