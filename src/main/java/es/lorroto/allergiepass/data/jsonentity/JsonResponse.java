/*
 * Wraps a server reply for Gson: a numeric status, the user id, a data string with its checksum,
 * the modification time and the attached validations. The helper methods classify the reply:
 * error, fully empty, user known without data, or checksum matching the data.
 */
package es.lorroto.allergiepass.data.jsonentity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import es.lorroto.allergiepass.data.CypherUtils;
import es.lorroto.allergiepass.data.jsonentity.validation.Validation;

import java.util.Date;
import java.util.List;

public class JsonResponse {
    /**
     * Status values arrive as the strings "0" to "4" and map to these constants.
     */
    public enum StatusType {
        @SerializedName("0")
        OK,
        @SerializedName("1")
        ERROR,
        @SerializedName("2")
        ALREADY_REGISTERED,
        @SerializedName("3")
        PROCESS_NOT_FINISHED,
        @SerializedName("4")
        INVALID_EMAIL
    }

    @SerializedName("status")
    private StatusType status;
    @SerializedName("userid")
    private String userId;
    @SerializedName("data")
    private String data;
    @SerializedName("checksum")
    private String checksum;
    @SerializedName("datamodified")
    private Date dataModified;
    @SerializedName("validations")
    private List<Validation> validationList;

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public List<Validation> getValidationList() {
        return validationList;
    }

    public void setValidationList(List<Validation> validationList) {
        this.validationList = validationList;
    }

    public Date getDataModified() {
        return dataModified;
    }

    public void setDataModified(Date dataModified) {
        this.dataModified = dataModified;
    }

    /**
     * A missing status is not treated as an error; only a non-null status other than OK is.
     */
    public boolean hasError() {
        return this.status != null && this.status != StatusType.OK;
    }

    /**
     * True only when both the user id and the data are null or "".
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(userId) && TextUtils.isEmpty(data);
    }

    /**
     * Separates a successful reply for a known user that carries no data from a reply that is
     * empty or has an error.
     */
    public boolean isDataEmpty() {
        return !hasError() && !TextUtils.isEmpty(userId) && TextUtils.isEmpty(data);
    }

    /**
     * An empty or missing checksum always fails; otherwise the stored value must equal
     * CypherUtils.calculateDataChecksum applied to the data string.
     */
    public boolean isChecsumOk() {
        return TextUtils.isEmpty(checksum) ? false : checksum.equals(CypherUtils.calculateDataChecksum(data));
    }
}
