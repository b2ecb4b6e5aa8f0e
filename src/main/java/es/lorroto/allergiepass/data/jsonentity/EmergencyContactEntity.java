/*
 * One emergency contact as held in the user's JSON data: a plain Gson bean with no checks, so any
 * field may be null.
 */
package es.lorroto.allergiepass.data.jsonentity;

import com.google.gson.annotations.SerializedName;

public class EmergencyContactEntity {

    /**
     * Same constants in the same order as domain.model.RelationshipType: the mapper converts by
     * ordinal.
     */
    public enum RelationshipTypeEntity {
        /**
         * Each value equals its constant's name, so the JSON holds text such as "Mother". A
         * renamed constant must keep the old value here to read existing data. An unknown text
         * reads as null.
         */
        @SerializedName("Father")
        Father,
        @SerializedName("Mother")
        Mother,
        @SerializedName("Friend")
        Friend,
        @SerializedName("Partner")
        Partner,
        @SerializedName("Other")
        Other
    }

    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("phone")
    private String phone;
    /**
     * Stored as the enum's text, not its ordinal. The ordinal matters only in the mapper's
     * conversion.
     */
    @SerializedName("relationship")
    private RelationshipTypeEntity relationship;

    public EmergencyContactEntity() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public RelationshipTypeEntity getRelationship() {
        return relationship;
    }

    public void setRelationship(RelationshipTypeEntity relationship) {
        this.relationship = relationship;
    }
}
