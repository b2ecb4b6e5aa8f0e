/*
 * Gson model of a reply that adds a validation id, read from the "validationid" key, to the common
 * fields of JsonResponse.
 */
package es.lorroto.allergiepass.data.jsonentity.validation;

import com.google.gson.annotations.SerializedName;

import es.lorroto.allergiepass.data.jsonentity.JsonResponse;

public class ValidationResponseId extends JsonResponse {

    @SerializedName("validationid")
    private String validationId;

    public String getValidationId() {
        return validationId;
    }

    public void setValidationId(String validationId) {
        this.validationId = validationId;
    }
}
