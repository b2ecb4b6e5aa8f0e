/*
 * A Gson bean for one validation. Both enums have no @SerializedName, so the service's strings
 * must equal the constant names exactly, and any other text reads as null. The items field goes
 * through AllergyItemsDeserializer rather than Gson's default list handling. The two times use
 * whatever Date adapter the Gson instance has. Status is the only field with a setter, so
 * everything else stays as received.
 */
package es.lorroto.allergiepass.data.jsonentity.validation;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A validation (or revocation) of some of the user's allergies, as the web service reports it.
 */
public class Validation {

    /**
     * Matched by exact constant name, so renaming a constant breaks reading the service's status.
     */
    public enum ValidationStatusType {
        NOT_STARTED,
        IN_PROGRESS,
        OK,
        REVOKED
    }

    /**
     * Who validated: the service itself, a doctor or a specialist.
     */
    public enum ValidationType {
        AHA,
        DOCTOR,
        SPECIALIST
    }

    @SerializedName("id")
    private String id;
    @SerializedName("status")
    private ValidationStatusType status;
    @SerializedName("statustitle")
    private String statusTitle;
    @SerializedName("type")
    private ValidationType type;
    @SerializedName("requesttime")
    private Date requestTime;
    @SerializedName("responsetime")
    private Date responseTime;
    @SerializedName("doctor")
    private ValidationDoctor doctor;
    @SerializedName("items")
    @JsonAdapter(AllergyItemsDeserializer.class)
    private List<ValidationItem> items;

    public String getId() {
        return id;
    }

    public ValidationStatusType getStatus() {
        return status;
    }

    /**
     * The one setter, so status is the only field callers can change after parsing.
     */
    public void setStatus(ValidationStatusType status) {
        this.status = status;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public ValidationType getType() {
        return type;
    }

    public Date getRequestTime() {
        return requestTime;
    }

    public Date getResponseTime() {
        return responseTime;
    }

    public ValidationDoctor getDoctor() {
        return doctor;
    }

    public List<ValidationItem> getItems() {
        return items;
    }

    /**
     * The doctor who answered the validation.
     */
    public static class ValidationDoctor {
        /**
         * The keys are all lower case ("firstname", "addressline1"), unlike DoctorEntity's camel
         * case, so the two classes cannot read each other's JSON.
         */
        @SerializedName("title")
        private String title;
        @SerializedName("firstname")
        private String firstname;
        @SerializedName("lastname")
        private String lastname;
        @SerializedName("specializationdetails")
        private SpecializationDetails specializationdetails;
        @SerializedName("addressline1")
        private String addressLine1;
        @SerializedName("addressline2")
        private String addressLine2;
        @SerializedName("zip")
        private String zip;
        @SerializedName("city")
        private String city;

        public String getTitle() {
            return title;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public SpecializationDetails getSpecializationdetails() {
            return specializationdetails;
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        public String getAddressLine2() {
            return addressLine2;
        }

        public String getZip() {
            return zip;
        }

        public String getCity() {
            return city;
        }
    }

    /**
     * Only the "name" key is mapped; Gson ignores any other key in this object.
     */
    public static class SpecializationDetails {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
