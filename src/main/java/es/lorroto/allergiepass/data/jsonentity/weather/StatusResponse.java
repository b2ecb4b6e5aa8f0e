/*
 * Holds the integer status of a web-service reply; it is 0 when the key is absent.
 */
package es.lorroto.allergiepass.data.jsonentity.weather;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
