/*
 * Gson model of a validation-completion reply: a status code mapped onto an enum, plus an optional
 * number of seconds still remaining.
 */
package es.lorroto.allergiepass.data.jsonentity.validation;

import com.google.gson.annotations.SerializedName;

public class ValidationCompletedResponse {

    public enum StatusType {
        @SerializedName("0") OK,
        @SerializedName("1") NOT_FINISHED_OR_ERROR,
        @SerializedName("2") VALIDATION_ID_NOT_VALID
    }

    @SerializedName("status")
    private StatusType status;

    @SerializedName("remainingtime")
    private Long remainingSeconds;

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType status) {
        this.status = status;
    }

    public Long getRemainingSeconds() {
        return remainingSeconds;
    }

    public void setRemainingSeconds(Long remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }
}
