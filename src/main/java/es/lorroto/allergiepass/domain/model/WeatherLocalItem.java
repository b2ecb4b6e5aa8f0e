/*
 * A mutable holder with no logic of its own. Every field starts null and is filled only through
 * its setter, and each getter returns the field exactly as set, so a reader sees null for any
 * value not yet assigned.
 */
package es.lorroto.allergiepass.domain.model;

import es.lorroto.allergiepass.data.asset.DataType;

/**
 * A flowering forecast or allergy plant entry of the config file, with its page and image.
 */
public class WeatherLocalItem {

    /**
     * A boxed Integer, so an entry whose id was never set reads as null rather than 0.
     */
    private Integer id;
    private String name;
    private String url;
    private String imageUriString;
    /**
     * Tells which kind of config entry this is. It stays null until setDataType is called.
     */
    private DataType dataType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUriString() {
        return imageUriString;
    }

    public void setImageUriString(String imageUriString) {
        this.imageUriString = imageUriString;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }
}
