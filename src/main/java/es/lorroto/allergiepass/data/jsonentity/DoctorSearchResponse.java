/*
 * Gson-only reply type: it has getters but no setters, so values stay as parsed. A missing
 * "doctors" key leaves the list null, and callers must check that before iterating.
 */
package es.lorroto.allergiepass.data.jsonentity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getDoctorList: the doctors of the directory that match the search.
 */
public class DoctorSearchResponse {

    /**
     * Gson matches each constant by its annotated value, not its name or ordinal. A specialization
     * of 3 (number or string) reads as DERMATOLOGIST, and an id outside 1 to 6 reads as null.
     * Reordering the constants is harmless.
     */
    public enum DoctorSpecializationType {
        @SerializedName("1")
        PAEDIATRICIAN,
        @SerializedName("2")
        PULMONOLOGIST,
        @SerializedName("3")
        DERMATOLOGIST,
        @SerializedName("4")
        GENERAL,
        @SerializedName("5")
        SPECIALIST,
        @SerializedName("6")
        OTHER
    }

    @SerializedName("doctors")
    private List<DoctorResultEntity> doctorList;

    public List<DoctorResultEntity> getDoctorList() {
        return doctorList;
    }

    /**
     * The key names differ from DoctorEntity's: "addressLine1" against "address", and "zip"
     * against "zipCode".
     */
    public static class DoctorResultEntity {
        @SerializedName("id")
        private String id;
        @SerializedName("title")
        private String title;
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("addressLine1")
        private String addressLine1;
        @SerializedName("addressLine2")
        private String addressLine2;
        @SerializedName("zip")
        private String zip;
        @SerializedName("city")
        private String city;
        @SerializedName("specializationId")
        private DoctorSpecializationType specializationId;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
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

        public DoctorSpecializationType getSpecializationId() {
            return specializationId;
        }
    }
}
