package es.lorroto.allergiepass.data.jsonentity.validation;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;

import java.util.List;

/**
 * Request of a validation or revocation: the user's server id, the chosen doctor and the
 * allergies to validate.
 */
public class ValidationRequestEntity {

    @SerializedName("userid")
    private String userRemoteId;
    @SerializedName("doctor")
    private DoctorEntity doctor;
    @SerializedName("items")
    private List<ValidationItem> validationItemList;

    public ValidationRequestEntity(String userRemoteId, DoctorEntity doctor, List<ValidationItem> validationItemList) {
        this.userRemoteId = userRemoteId;
        this.doctor = doctor;
        this.validationItemList = validationItemList;
    }

    public List<ValidationItem> getValidationItemList() {
        return validationItemList;
    }

    /**
     * A doctor is usable when it has a first and a last name, as the doctor form requires.
     */
    public boolean isDoctorValid() {
        return doctor != null && !TextUtils.isEmpty(doctor.getFirstName()) && !TextUtils.isEmpty(doctor.getLastName());
    }
}
