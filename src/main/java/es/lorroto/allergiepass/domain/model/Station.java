/*
 * Plain holder for a station's date, id, coordinates, name, title and type. Setting the name also
 * fills in latitude, longitude, title and id from a built-in table of fourteen station codes,
 * matched ignoring case. An unknown or empty name leaves those four fields as they were, so they
 * keep earlier values or stay null.
 */
package es.lorroto.allergiepass.domain.model;

import android.text.TextUtils;

public class Station {

    private String date;
    private Integer id;
    private Double latitude;
    private Double longitude;
    private String name;
    private String title;
    private Integer type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Runs after the assignment and overwrites any id, title or coordinates set before, for a
        // known code. To keep a custom id or title, call setId or setTitle after setName.
        init(name);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    // Fills in position, title and id for a known station code
    private void init(String name) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the comparisons
        // below.
        if (!TextUtils.isEmpty(name)) {
            // Every branch sets all four derived fields. For example, name "pzh" reaches the PZH
            // branch and yields title Zürich, id 5, latitude 47.36735 and longitude 8.55.
            if (name.equalsIgnoreCase("PBS")) {
                latitude = 47.55742;
                longitude = 7.59257;
                title = "Basel";
                id = 3;
            } else if (name.equalsIgnoreCase("PBE")) {
                latitude = 46.94792;
                longitude = 7.44461;
                title = "Bern";
                id = 7;
            } else if (name.equalsIgnoreCase("PBU")) {
                latitude = 47.16556;
                longitude = 9.46999;
                title = "Buchs";
                id = 2;
            } else if (name.equalsIgnoreCase("PCF")) {
                latitude = 47.09787;
                longitude = 6.82163;
                title = "La Chaux-de-Fonds";
                id = 12;
            } else if (name.equalsIgnoreCase("PDS")) {
                latitude = 46.80012;
                longitude = 9.83089;
                title = "Davos";
                id = 1;
            } else if (name.equalsIgnoreCase("PGE")) {
                latitude = 46.19839;
                longitude = 6.1423;
                // Unicode escapes keep accented titles independent of the source file encoding;
                // this one reads Genève.
                title = "Gen\u00e8ve";
                id = 11;
            } else if (name.equalsIgnoreCase("PLS")) {
                latitude = 46.51996;
                longitude = 6.6336;
                title = "Lausanne";
                id = 10;
            } else if (name.equalsIgnoreCase("PLO")) {
                latitude = 46.16796;
                longitude = 8.78898;
                title = "Locarno";
                id = 14;
            } else if (name.equalsIgnoreCase("PLU")) {
                latitude = 46.00651;
                longitude = 8.95231;
                title = "Lugano";
                id = 13;
            } else if (name.equalsIgnoreCase("PLZ")) {
                latitude = 47.05033;
                longitude = 8.31561;
                title = "Luzern";
                id = 6;
            } else if (name.equalsIgnoreCase("PMU")) {
                latitude = 47.63333;
                longitude = 9.23333;
                title = "M\u00fcnsterlingen";
                id = 4;
            } else if (name.equalsIgnoreCase("PNE")) {
                latitude = 46.99298;
                longitude = 6.93193;
                title = "Neuch\u00e2tel";
                id = 8;
            } else if (name.equalsIgnoreCase("PVI")) {
                latitude = 46.29448;
                longitude = 7.88521;
                title = "Visp";
                id = 9;
            } else if (name.equalsIgnoreCase("PZH")) {
                latitude = 47.36735;
                longitude = 8.55;
                title = "Z\u00fcrich";
                id = 5;
            }
        }
    }
}
