package es.lorroto.allergiepass.data.jsonentity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Answer of getUserDataStatus: when the user's data was last stored on the server.
 */
public class DataStatus {

    @SerializedName("lastupdatetimestamp")
    private Date lastUpdateTimestamp;

    public Date getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }
}
