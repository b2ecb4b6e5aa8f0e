package es.lorroto.allergiepass.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * The period a pollen station's data covers, in Unix seconds.
 */
public class StationDate {

    @SerializedName("code")
    private String code;
    @SerializedName("datefrom")
    private long dateFrom;
    @SerializedName("dateto")
    private long dateTo;

    public String getCode() {
        return code;
    }

    public long getDateFrom() {
        return dateFrom;
    }

    public long getDateTo() {
        return dateTo;
    }
}
