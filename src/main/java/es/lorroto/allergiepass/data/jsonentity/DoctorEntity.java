/*
 * Gson maps each field to the JSON key in its @SerializedName. Renaming a Java field is therefore
 * harmless, but changing a key breaks reading JSON that was already written. It is a plain bean
 * with no checks, so any field may be null.
 */
package es.lorroto.allergiepass.data.jsonentity;

import com.google.gson.annotations.SerializedName;

/**
 * A doctor of the user. uuid is the local key; id is the directory's id when the doctor was
 * picked from a search.
 */
public class DoctorEntity {

    @SerializedName("id")
    private String id;
    @SerializedName("uuid")
    private String uuid;
    /**
     * The JSON form of the gender comes from GenderTypeEntity's own mapping.
     */
    @SerializedName("gender")
    private GenderTypeEntity gender;
    @SerializedName("title")
    private String title;
    /**
     * ValidationRequestEntity treats a doctor as usable only when firstName and lastName are both
     * non-empty.
     */
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    /**
     * The keys here are "address" and "zipCode", while the search result uses "addressLine1" and
     * "zip". Copying a picked doctor across must map those names by hand.
     */
    @SerializedName("address")
    private String address;
    @SerializedName("addressLine2")
    private String addressLine2;
    @SerializedName("zipCode")
    private String zipCode;
    @SerializedName("city")
    private String city;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;

    /**
     * Gson builds instances through this no-arg constructor and then sets the fields directly, not
     * through the setters.
     */
    public DoctorEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public GenderTypeEntity getGender() {
        return gender;
    }

    public void setGender(GenderTypeEntity gender) {
        this.gender = gender;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
