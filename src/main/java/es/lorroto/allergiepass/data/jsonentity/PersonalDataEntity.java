/*
 * The user's own profile inside AllUserDataEntity, as a plain Gson bean. Each field maps to the
 * JSON key in its @SerializedName, so those keys must not change or stored data stops reading.
 * There are no checks, and any field may be null.
 */
package es.lorroto.allergiepass.data.jsonentity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PersonalDataEntity {

    /**
     * The JSON form comes from GenderTypeEntity's own mapping.
     */
    @SerializedName("gender")
    private GenderTypeEntity gender;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    /**
     * This is a java.util.Date, so its text form is whatever Date adapter the Gson instance in use
     * provides. The same holds for weightDate.
     */
    @SerializedName("birthday")
    private Date birthday;
    /**
     * Boxed, so a weight that was never entered stays null rather than reading as 0. Unboxing it
     * without a null check throws NullPointerException.
     */
    @SerializedName("weight")
    private Float weight;
    @SerializedName("weightDate")
    private Date weightDate;
    /**
     * There is a single address key here, unlike DoctorEntity's address plus addressLine2.
     */
    @SerializedName("address")
    private String address;
    @SerializedName("zipCode")
    private String zipCode;
    @SerializedName("city")
    private String city;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;

    public PersonalDataEntity() {
    }

    public GenderTypeEntity getGender() {
        return gender;
    }

    public void setGender(GenderTypeEntity gender) {
        this.gender = gender;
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

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Date getWeightDate() {
        return weightDate;
    }

    public void setWeightDate(Date weightDate) {
        this.weightDate = weightDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
